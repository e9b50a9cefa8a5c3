package ir.norsaria.app.search.type;

/**
 * Two-valued outcome, read into ResponseMeta's status field.
 */
public enum ResultStatus {
    SUCCESS, ERROR;


    ResultStatus() {
    }
}
