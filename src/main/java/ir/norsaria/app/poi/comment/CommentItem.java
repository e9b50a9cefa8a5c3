/*
 * Holds one review entry read from JSON with a creation time, rate, nickname, text and image URLs.
 * It has no equals override, so two items compare by identity.
 */
package ir.norsaria.app.poi.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CommentItem {

    /**
     * createdTime is a boxed Long that stays null when its key is absent, so unboxing it to long
     * then throws NullPointerException.
     */
    @Expose
    @SerializedName("createdTime")
    private Long createdTime;
    @Expose
    @SerializedName("rate")
    private float rate;
    @Expose
    @SerializedName("userNickName")
    private String userNickName;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("imageUrls")
    private List<String> imageUrls;

    public final Long getCreatedTime() {
        return createdTime;
    }

    public final float getRate() {
        return rate;
    }

    public final String getUserNickName() {
        return userNickName;
    }

    public final String getComment() {
        return comment;
    }

    public final List<String> getImageUrls() {
        return imageUrls;
    }

}
