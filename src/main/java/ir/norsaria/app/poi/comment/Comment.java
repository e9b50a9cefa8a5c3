/*
 * Holds one user review as read from JSON: an author, text, a float rate, a date string and a list
 * of image strings. Equality and the hash cover all five fields. The date stays a string, and this
 * class does not parse it.
 */
package ir.norsaria.app.poi.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Comment {
    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("rate")
    private float rate;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("images")
    private List<String> images;

    public final String getUser() {
        return this.user;
    }

    public final String getComment() {
        return this.comment;
    }

    public final float getRate() {
        return this.rate;
    }

    public final String getDate() {
        return this.date;
    }

    public final List<String> getImages() {
        return this.images;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Comment) {
                Comment other = (Comment) o;
                // rate goes through Float.compare, so NaN equals NaN and 0.0f differs from -0.0f.
                // This matches the floatToIntBits value used in hashCode.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.user, other.user) && kotlin.jvm.internal.Intrinsics.areEqual(this.comment, other.comment) && Float.compare(this.rate, other.rate) == 0 && kotlin.jvm.internal.Intrinsics.areEqual(this.date, other.date) && kotlin.jvm.internal.Intrinsics.areEqual(this.images, other.images)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String text = this.user;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.comment;
        // The rate's raw bits enter the chain between comment and date. A rate of 1.0f adds
        // 1065353216 at that step before the next multiplication by 31.
        result = ((result + (text != null ? text.hashCode() : 0)) * 31 + Float.floatToIntBits(this.rate)) * 31;
        text = this.date;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        List imageList = this.images;
        return result + (imageList != null ? imageList.hashCode() : 0);
    }


    public String toString() {
        return "Comment(user=" + this.user + ", comment=" + this.comment + ", rate=" + this.rate + ", date=" + this.date + ", images=" + this.images + ")";
    }
}
