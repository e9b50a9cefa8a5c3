/*
 * Gson fills these private fields by their serialized names. The class has getters and no setters,
 * so a parsed config is only read afterwards.
 */
package ir.norsaria.app.trip.response;

import com.google.gson.annotations.SerializedName;

/**
 * App configuration read at start-up: an update or notice to show, whether the update is forced,
 * and where the update comes from (store package names or a direct download link).
 */
public final class AppConfig {
    @SerializedName("updateUrl")
    private String updateUrl;
    @SerializedName("message")
    private String message;
    @SerializedName("notice")
    private String notice;
    /**
     * A primitive, so a response without forceUpdate reads as false, while a missing string field
     * reads as null.
     */
    @SerializedName("forceUpdate")
    private boolean forceUpdate;
    @SerializedName("bazaarPackage")
    private String bazaarPackage;
    @SerializedName("downloadLink")
    private String downloadLink;
    @SerializedName("playPackage")
    private String playPackage;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getNotice() {
        return notice;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getBazaarPackage() {
        return bazaarPackage;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getPlayPackage() {
        return playPackage;
    }
}
