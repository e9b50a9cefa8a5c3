/*
 * Carries eight per-category counts of services near a location, filled by Gson from a JSON object
 * whose keys appear in the @SerializedName annotations. There is no explicit constructor or
 * setter, so the values come only from deserialization through the implicit no-argument
 * constructor. Any key missing from the JSON leaves its count at 0. Equality and hashing cover all
 * eight counts in declaration order.
 */
package ir.norsaria.app.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ServicesAroundHere {

    /**
     * The counts are primitive ints, so a missing key cannot be told apart from a real count of
     * zero.
     */
    @SerializedName("fuel")
    @Expose
    private int fuel;
    @SerializedName("city_services")
    @Expose
    private int cityServices;
    @SerializedName("government")
    @Expose
    private int government;
    @SerializedName("school")
    @Expose
    private int school;
    @SerializedName("mall")
    @Expose
    private int mall;
    @SerializedName("food")
    @Expose
    private int food;
    @SerializedName("bank")
    @Expose
    private int bank;
    @SerializedName("religious")
    @Expose
    private int religious;

    public final int getFuel() {
        return fuel;
    }

    public final int getCityServices() {
        return cityServices;
    }

    public final int getGovernment() {
        return government;
    }

    public final int getSchool() {
        return school;
    }

    public final int getMall() {
        return mall;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServicesAroundHere)) return false;

        ServicesAroundHere servicesAroundHere = (ServicesAroundHere) o;

        // Compares all eight counts. Two objects that differ only by a missing key versus an
        // explicit zero therefore compare equal.
        return fuel == servicesAroundHere.fuel &&
                cityServices == servicesAroundHere.cityServices &&
                government == servicesAroundHere.government &&
                school == servicesAroundHere.school &&
                mall == servicesAroundHere.mall &&
                food == servicesAroundHere.food &&
                bank == servicesAroundHere.bank &&
                religious == servicesAroundHere.religious;
    }

    public final int getFood() {
        return food;
    }

    public final int getBank() {
        return bank;
    }

    public final int getReligious() {
        return religious;
    }

    @Override
    public int hashCode() {
        // A standard fold with multiplier 31 in field order, where int overflow wraps silently.
        // For example, fuel=1 with every other count 0 gives 31^7 = 27512614111, which wraps to
        // 1742810335.
        int result = fuel;
        result = 31 * result + cityServices;
        result = 31 * result + government;
        result = 31 * result + school;
        result = 31 * result + mall;
        result = 31 * result + food;
        result = 31 * result + bank;
        result = 31 * result + religious;
        return result;
    }

    @Override
    public String toString() {
        return "ServicesAroundHere(" +
                "fuel=" + fuel +
                ", cityServices=" + cityServices +
                ", government=" + government +
                ", school=" + school +
                ", mall=" + mall +
                ", food=" + food +
                ", bank=" + bank +
                ", religious=" + religious +
                ')';
    }
}
