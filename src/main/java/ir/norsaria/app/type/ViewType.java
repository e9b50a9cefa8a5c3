/*
 * Fixed list of view kinds, each tagged with an int code that getType() returns.
 */
package ir.norsaria.app.type;

public enum ViewType {
    /**
     * The codes run from 0 to 20 in declaration order, so getType() equals ordinal() for each
     * constant, and a new constant needs its own unused code.
     */
    SHARE_TYPE(0), OSM_ADDRESS_TYPE(1), CONTACT_INFO_TYPE(2), DESCRIPTION_TYP(3), UPSERT_IMAGES_TYPE(4)
    ,UPSERTCOMMENT_TYPE(5), USERDATA_TYPE(6) ,SERVICEAROUNDHERE_TYPE(7)
    ,COUNTRYPARTS_TYPE(8),USER_COMMENT_TYPE(9), CATEGORY_CONFIG(10), LOADING_TYPE(11),
    REPORT_ERROR_TYPE(12), EMPTY_TYPE(13), CONNECTION_ERROR_TYPE(14), COUNT_TYPE(15), DRIVING_MODE_TYPE(16),
    COUNT_LOADING_TYPE(17),PAGE_MANAGMENT_TYPE (18), LOADER_VIEW_TYPE(19), LOADING_ROUTE_TYPE(20);

    private int type;

    ViewType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
