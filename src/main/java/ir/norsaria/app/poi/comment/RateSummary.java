/*
 * Immutable rating summary for one place as read from JSON. It holds an id, rating and comment
 * counts, an average rate, five per-star values and a list of Comment entries. All fields are
 * final and set only by the constructor or by Gson. equals and hashCode cover all ten fields in
 * declaration order. They use == for longs, Float.compare and Double.compare for decimals and
 * Intrinsics.areEqual for the list, so NaN values compare equal to themselves.
 */
package ir.norsaria.app.poi.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class RateSummary {
    @Expose
    @SerializedName("osmId")
    private final long osmId;
    @Expose
    @SerializedName("rateCount")
    private final long rateCount;
    @Expose
    @SerializedName("commentCount")
    private final long commentCount;
    @Expose
    @SerializedName("rate")
    private final float rate;
    /**
     * The five star values are doubles under star1 to star5. Nothing here ties them to rateCount
     * or makes them add up to a total.
     */
    @Expose
    @SerializedName("star1")
    private final double star1;
    @Expose
    @SerializedName("star2")
    private final double star2;
    @Expose
    @SerializedName("star3")
    private final double star3;
    @Expose
    @SerializedName("star4")
    private final double star4;
    @Expose
    @SerializedName("star5")
    private final double star5;
    /**
     * getComments returns this list itself, so changing it from outside also changes equals and
     * hashCode.
     */
    @Expose
    @SerializedName("comments")
    private final ArrayList<Comment> comments;

    public final long getOsmId() {
        return this.osmId;
    }

    public final long getRateCount() {
        return this.rateCount;
    }

    public final long getCommentCount() {
        return this.commentCount;
    }

    public final float getRate() {
        return this.rate;
    }

    public final double getStar1() {
        return this.star1;
    }

    public final double getStar2() {
        return this.star2;
    }

    public final double getStar3() {
        return this.star3;
    }

    public final double getStar4() {
        return this.star4;
    }

    public final double getStar5() {
        return this.star5;
    }

    public final ArrayList<Comment> getComments() {
        return this.comments;
    }

    /**
     * Only comments goes through Intrinsics.checkParameterIsNotNull. The counts, rate and star values are stored as
     * given, with no range check.
     */
    public RateSummary(long osmId, long rateCount, long commentCount, float rate, double star1, double star2, double star3, double star4, double star5, ArrayList<Comment> comments) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(comments, "comments");
        this.osmId = osmId;
        this.rateCount = rateCount;
        this.commentCount = commentCount;
        this.rate = rate;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.comments = comments;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RateSummary) {
                RateSummary other = (RateSummary) o;
                // The long comparisons come first. The decimal fields use compare so that -0.0 and
                // 0.0 differ, in line with the bit-based hash.
                if (this.osmId == other.osmId && this.rateCount == other.rateCount && this.commentCount == other.commentCount && Float.compare(this.rate, other.rate) == 0 && Double.compare(this.star1, other.star1) == 0 && Double.compare(this.star2, other.star2) == 0 && Double.compare(this.star3, other.star3) == 0 && Double.compare(this.star4, other.star4) == 0 && Double.compare(this.star5, other.star5) == 0 && kotlin.jvm.internal.Intrinsics.areEqual(this.comments, other.comments)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        long bits = this.osmId;
        // Each long is folded by XOR of its two halves. An osmId of 4294967297 (2^32 + 1) folds to
        // 0, the same as an osmId of 0, so such ids collide.
        int result = (int) (bits ^ bits >>> 32) * 31;
        bits = this.rateCount;
        result = (result + (int) (bits ^ bits >>> 32)) * 31;
        bits = this.commentCount;
        // commentCount and the float rate's bits are added in one line, each followed by * 31 like
        // the other fields.
        result = ((result + (int) (bits ^ bits >>> 32)) * 31 + Float.floatToIntBits(this.rate)) * 31;
        // Each star is hashed from its 64-bit pattern. A star value of 1.0 folds to 1072693248.
        bits = Double.doubleToLongBits(this.star1);
        result = (result + (int) (bits ^ bits >>> 32)) * 31;
        bits = Double.doubleToLongBits(this.star2);
        result = (result + (int) (bits ^ bits >>> 32)) * 31;
        bits = Double.doubleToLongBits(this.star3);
        result = (result + (int) (bits ^ bits >>> 32)) * 31;
        bits = Double.doubleToLongBits(this.star4);
        result = (result + (int) (bits ^ bits >>> 32)) * 31;
        bits = Double.doubleToLongBits(this.star5);
        result = (result + (int) (bits ^ bits >>> 32)) * 31;
        ArrayList commentList = this.comments;
        return result + (commentList != null ? commentList.hashCode() : 0);
    }


    public String toString() {
        // The text starts with UserData rather than the class name, so logs show this summary
        // under that label.
        return "UserData(osmId=" + this.osmId + ", rateCount=" + this.rateCount + ", commentCount=" + this.commentCount + ", rate=" + this.rate + ", star1=" + this.star1 + ", star2=" + this.star2 + ", star3=" + this.star3 + ", star4=" + this.star4 + ", star5=" + this.star5 + ", comments=" + this.comments + ")";
    }
}
