/*
 * Wraps the list of CommentItem entries under the result key. The list stays null when that key is
 * absent.
 */
package ir.norsaria.app.poi.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class CommentListResponse {

    @Expose
    @SerializedName("result")
    private ArrayList<CommentItem> result;

    public final ArrayList<CommentItem> getResult() {
        return result;
    }
}
