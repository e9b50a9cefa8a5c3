/*
 * Holds one immutable nearby-service entry: a Latin name, a Persian name, an icon reference and a
 * count, mapped by Gson from snake_case JSON keys. The constructor sets all four fields once and
 * nothing changes them afterwards, so equals and hashCode stay stable for the object's life. Both
 * methods treat a null field as a value of its own.
 */
package ir.norsaria.app.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ServiceAroundHereLocal {

    @SerializedName("latin_name")
    @Expose
    private final String latinName;
    @SerializedName("persian_name")
    @Expose
    private final String persianName;
    @SerializedName("icon")
    @Expose
    private final String icon;

    /**
     * The count is boxed rather than an int, so an absent count stays null instead of becoming 0.
     */
    @SerializedName("count")
    @Expose
    private final Integer count;

    public ServiceAroundHereLocal(String latinName, String persianName, String icon, Integer count) {
        this.latinName = latinName;
        this.persianName = persianName;
        this.icon = icon;
        this.count = count;
    }

    public final String getLatinName() {
        return latinName;
    }

    public final String getPersianName() {
        return persianName;
    }

    public final String getIcon() {
        return icon;
    }

    public final Integer getCount() {
        return count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServiceAroundHereLocal)) return false;

        ServiceAroundHereLocal serviceAroundHereLocal = (ServiceAroundHereLocal) o;

        // Kotlin's Intrinsics.areEqual is null-safe: two nulls compare equal, and a null never
        // equals a non-null value.
        return kotlin.jvm.internal.Intrinsics.areEqual(latinName, serviceAroundHereLocal.latinName) &&
                kotlin.jvm.internal.Intrinsics.areEqual(persianName, serviceAroundHereLocal.persianName) &&
                kotlin.jvm.internal.Intrinsics.areEqual(icon, serviceAroundHereLocal.icon) &&
                kotlin.jvm.internal.Intrinsics.areEqual(count, serviceAroundHereLocal.count);
    }

    @Override
    public int hashCode() {
        // A null field adds 0, which matches equals treating two nulls as equal.
        int result = latinName != null ? latinName.hashCode() : 0;
        result = 31 * result + (persianName != null ? persianName.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The labels use the JSON key names, not the Java field names.
        return "ServiceAroundHereLocal(" +
                "latin_name=" + latinName +
                ", persian_name=" + persianName +
                ", icon=" + icon +
                ", count=" + count +
                ')';
    }
}
