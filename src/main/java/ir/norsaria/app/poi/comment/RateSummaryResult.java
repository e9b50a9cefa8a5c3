/*
 * Pairs a comment list response with a rating summary. Both fields are package-private and not
 * final, so code in this package can replace them.
 */
package ir.norsaria.app.poi.comment;

public class RateSummaryResult {
    CommentListResponse commentsResponse;
    RateSummary  summary;

    public RateSummaryResult(CommentListResponse commentsResponse, RateSummary summary) {
        this.commentsResponse = commentsResponse;
        this.summary = summary;
    }

    public CommentListResponse getCommentsResponse() {
        return commentsResponse;
    }

    public RateSummary getSummary() {
        return summary;
    }
}
