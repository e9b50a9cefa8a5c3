/*
 * Represents one search suggestion as exchanged with JSON through Gson: id, priority, score,
 * display name, description, category, icon, and optional nearby-service counts, address and
 * coordinates. Every field except name is final. name can be replaced through setName, which
 * rejects null just as the constructor does. equals and hashCode cover all ten fields, so two
 * suggestions are equal only when every value matches, including the nested objects.
 */
package ir.norsaria.app.suggestion;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.norsaria.app.address.AddressInfo;
import ir.norsaria.app.address.ServicesAroundHere;
import ir.norsaria.app.search.type.SearchCategory;

public final class SuggestionModel {

    @SerializedName("id")
    @Expose
    private final long id;

    @SerializedName("priority")
    @Expose
    private final int priority;

    /**
     * This is the only mutable field, and both equals and hashCode include it. Renaming a
     * suggestion held in a HashSet, or used as a HashMap key, leaves it filed under its old hash.
     */
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private final String description;

    @SerializedName("score")
    @Expose
    private final double score;

    @SerializedName("type")
    @Expose
    private final SearchCategory type;

    @SerializedName("icon")
    @Expose
    private final String icon;

    @SerializedName("servicesAroundHere")
    @Expose
    private final ServicesAroundHere servicesAroundHere;


    @SerializedName("address")
    @Expose
    private final AddressInfo address;

    @SerializedName("coord")
    @Expose
    private final Coordinates coord;

    public SuggestionModel(long id, int priority, String name, String description, double score, SearchCategory type, String icon, ServicesAroundHere servicesAroundHere, AddressInfo address, Coordinates coord) {

        // Kotlin's checkParameterIsNotNull throws when the argument is null and puts the given
        // name in the message. servicesAroundHere, address and coord are not checked and may be
        // null.
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(icon, "icon");

        this.id = id;
        this.priority = priority;
        this.name = name;
        this.description = description;
        this.score = score;
        this.type = type;
        this.icon = icon;
        this.servicesAroundHere = servicesAroundHere;
        this.address = address;
        this.coord = coord;
    }

    public final long getId() {
        return id;
    }

    public final void setName(String name) {
        // Runs the same null check as the constructor; "<set-?>" is the parameter label used in
        // the error message.
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final SearchCategory getType() {
        return type;
    }

    public final String getIcon() {
        return icon;
    }

    public final AddressInfo getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SuggestionModel)) return false;

        SuggestionModel suggestionModel = (SuggestionModel) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0. This
        // matches the doubleToLongBits step in hashCode.
        return id == suggestionModel.id &&
                priority == suggestionModel.priority &&
                Intrinsics.areEqual(name, suggestionModel.name) &&
                Intrinsics.areEqual(description, suggestionModel.description) &&
                Double.compare(score, suggestionModel.score) == 0 &&
                Intrinsics.areEqual(type, suggestionModel.type) &&
                Intrinsics.areEqual(icon, suggestionModel.icon) &&
                Intrinsics.areEqual(servicesAroundHere, suggestionModel.servicesAroundHere) &&
                Intrinsics.areEqual(address, suggestionModel.address) &&
                Intrinsics.areEqual(coord, suggestionModel.coord);
    }

    public final Coordinates getCoord() {
        return coord;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves. For id = 4294967301 (2^32 + 5),
        // the high half is 1 and the low half is 5, giving 4.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + priority;
        // These null guards never fire for values set through the constructor or setName. They
        // keep hashCode consistent with the null-safe equals.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        // Hashes score by its raw bit pattern, so scores that are equal under Double.compare give
        // equal hashes.
        long temp = Double.doubleToLongBits(score);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (servicesAroundHere != null ? servicesAroundHere.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (coord != null ? coord.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SuggestionModel(" +
                "id=" + id +
                ", priority=" + priority +
                ", name=" + name +
                ", description=" + description +
                ", score=" + score +
                ", type=" + type +
                ", icon=" + icon +
                ", servicesAroundHere=" + servicesAroundHere +
                ", address=" + address +
                ", coord=" + coord +
                ')';
    }

}
