/*
 * Mutable holder for a place category with an id, name, icon, activity code and activity name.
 * Gson fills it from the keys shown, and the setters can change id, name and icon.
 */
package ir.norsaria.app.poi.category;

import com.google.gson.annotations.SerializedName;

public final class PoiCategory {
    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;


    @SerializedName("icon")
    private String icon;

    @SerializedName("activityCode")
    private Integer activityCode;

    @SerializedName("activityName")
    private String activityName;

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final Integer getActivityCode() {
        return this.activityCode;
    }

    public final String getActivityName() {
        return this.activityName;
    }

}
