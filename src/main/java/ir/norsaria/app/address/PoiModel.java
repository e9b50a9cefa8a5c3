/*
 * Describes one place as read from JSON. It carries an id, a name, an icon and images, a contact
 * block, a coordinate and several address forms. It also carries nearby services, a category, a
 * rating summary with comments, an image count and attached route data. Every field except
 * routeData is final, so after construction only setRouteData can change the object. equals and
 * hashCode walk all twenty-one fields in declaration order, so the two must be edited together
 * when a field is added. toString prints every field under its own labels.
 */
package ir.norsaria.app.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.norsaria.app.poi.comment.RateSummary;
import ir.norsaria.app.search.type.SearchCategory;
import ir.norsaria.app.trip.route.TripRoutesResponse;

import java.util.ArrayList;

public final class PoiModel {
    /**
     * Compared with == in equals and folded into 32 bits by XOR of its halves in hashCode, the
     * same way imageCount is.
     */
    @Expose
    @SerializedName("id")
    private final long id;
    @Expose
    @SerializedName("name")
    private final String name;
    @Expose
    @SerializedName("icon")
    private final String icon;
    /**
     * Stored without a null check. equals, hashCode and toString treat null as a normal value.
     */
    @Expose
    @SerializedName("contact_info")
    private final ContactInfo contactInfo;
    @Expose
    @SerializedName("activity_code")
    private final int activityCode;
    @Expose
    @SerializedName("poi_type")
    private final int poiType;
    @Expose
    @SerializedName("type")
    private final String type;
    /**
     * images is the list under the images key and image is a separate string under image. This
     * class keeps no link between them or with imageCount.
     */
    @Expose
    @SerializedName("images")
    private final ArrayList<String> images;
    @Expose
    @SerializedName("image")
    private final String image;
    @Expose
    @SerializedName("coordinate")
    private final Coordinate coordinate;
    /**
     * Elements are typed Object, so Gson fills them in its generic forms: a map for a JSON object,
     * Double for a number, String, Boolean or a list.
     */
    @Expose
    @SerializedName("around_here")
    private final ArrayList<Object> aroundHere;
    @Expose
    @SerializedName("address_info")
    private final AddressInfo addressInfo;
    @Expose
    @SerializedName("address")
    private final String address;
    @Expose
    @SerializedName("osm_address")
    private final String osmAddress;
    @Expose
    @SerializedName("services_around_here")
    private final ServicesAroundHere servicesAroundHere;
    @Expose
    @SerializedName("description")
    private final String description;
    /**
     * The JSON key is LocationType with a capital L, unlike the other keys, and must match the
     * JSON spelling exactly.
     */
    @Expose
    @SerializedName("LocationType")
    private final SearchCategory locationType;
    /**
     * Read from the user_data key as a RateSummary. It may be null, and its own equals and
     * hashCode feed into this object's.
     */
    @Expose
    @SerializedName("user_data")
    private final RateSummary userData;
    @Expose
    @SerializedName("long_address")
    private final String longAddress;
    @Expose
    @SerializedName("image_count")
    private final long imageCount;
    /**
     * The only non-final field, replaced through setRouteData. Since equals and hashCode include
     * it, replacing it changes the hash of an instance already stored in a HashSet or used as a
     * HashMap key.
     */
    @Expose
    @SerializedName("route_data")
    private TripRoutesResponse routeData;


    /**
     * Only name, icon, type, images, coordinate, around, address, osmAddress, description,
     * longAddress and routeData go through Intrinsics.checkParameterIsNotNull. contactInfo, image, addressInfo,
     * servicesAroundHere, locationType and user_data are stored as passed.
     */
    public PoiModel(long id,
                    String name,
                    String icon,
                    ContactInfo contactInfo,
                    int activityCode,
                    int poiType,
                    String type,
                    ArrayList<String> images,
                    String image,
                    Coordinate coordinate,
                    ArrayList<Object> around,
                    AddressInfo addressInfo,
                    String address,
                    String osmAddress,
                    ServicesAroundHere servicesAroundHere,
                    String description,
                    SearchCategory locationType,
                    RateSummary user_data,
                    String longAddress,
                    long imageCount,
                    TripRoutesResponse routeData
    ) {
        // These checks run only when this constructor is called directly. Without a no-argument
        // constructor, Gson builds instances without calling it unless an instance creator is
        // registered, so parsed objects can still hold null in these fields.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(name, "name");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(icon, "icon");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(type, "type");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(images, "images");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(coordinate, "coordinate");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(around, "aroundHere");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(address, "address");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(osmAddress, "osmAddress");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(description, "description");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(longAddress, "longAddress");
        // The error labels for around and routeData are aroundHere and tripsResponse, so a failure
        // message names those rather than the parameters.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(routeData, "tripsResponse");

        this.id = id;
        this.name = name;
        this.icon = icon;
        this.contactInfo = contactInfo;
        this.activityCode = activityCode;
        this.poiType = poiType;
        this.type = type;
        this.images = images;
        this.image = image;
        this.coordinate = coordinate;
        this.aroundHere = around;
        this.addressInfo = addressInfo;
        this.address = address;
        this.osmAddress = osmAddress;
        this.servicesAroundHere = servicesAroundHere;
        this.description = description;
        this.locationType = locationType;
        this.userData = user_data;
        this.longAddress = longAddress;
        this.imageCount = imageCount;
        this.routeData = routeData;
    }

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final ContactInfo getContactInfo() {
        return this.contactInfo;
    }

    public final int getActivityCode() {
        return this.activityCode;
    }

    public final String getType() {
        return this.type;
    }


    /**
     * Returns the stored list itself, so changing it from outside also changes equals and
     * hashCode.
     */
    public final ArrayList<String> getImages() {
        return this.images;
    }

    public final String getImage() {
        return this.image;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PoiModel) {
                PoiModel other = (PoiModel) o;
                // The && chain stops at the first mismatch, with id checked first. Numbers use ==
                // and references use Intrinsics.areEqual, which treats two nulls as equal.
                if (this.id == other.id && kotlin.jvm.internal.Intrinsics.areEqual(this.name, other.name) && kotlin.jvm.internal.Intrinsics.areEqual(this.icon, other.icon) && kotlin.jvm.internal.Intrinsics.areEqual(this.contactInfo, other.contactInfo) && this.activityCode == other.activityCode && this.poiType == other.poiType && kotlin.jvm.internal.Intrinsics.areEqual(this.type, other.type) && kotlin.jvm.internal.Intrinsics.areEqual(this.images, other.images) && kotlin.jvm.internal.Intrinsics.areEqual(this.image, other.image) && kotlin.jvm.internal.Intrinsics.areEqual(this.coordinate, other.coordinate) && kotlin.jvm.internal.Intrinsics.areEqual(this.aroundHere, other.aroundHere) && kotlin.jvm.internal.Intrinsics.areEqual(this.addressInfo, other.addressInfo) && kotlin.jvm.internal.Intrinsics.areEqual(this.address, other.address) && kotlin.jvm.internal.Intrinsics.areEqual(this.osmAddress, other.osmAddress) && kotlin.jvm.internal.Intrinsics.areEqual(this.servicesAroundHere, other.servicesAroundHere) && kotlin.jvm.internal.Intrinsics.areEqual(this.description, other.description) && kotlin.jvm.internal.Intrinsics.areEqual(this.locationType, other.locationType) && kotlin.jvm.internal.Intrinsics.areEqual(this.userData, other.userData) && kotlin.jvm.internal.Intrinsics.areEqual(this.longAddress, other.longAddress) && this.imageCount == other.imageCount && kotlin.jvm.internal.Intrinsics.areEqual(this.routeData, other.routeData)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    public int hashCode() {
        long idValue = this.id;
        // Each field adds its hash and the total is multiplied by 31, with null counting 0. An id
        // of 5 starts the total at 5 * 31 = 155, and a null name then gives 155 * 31 = 4805.
        int result = (int) (idValue ^ idValue >>> 32) * 31;
        String text = this.name;
        int longAddressHash = 0;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.icon;
        int fieldHash = text != null ? text.hashCode() : 0;
        result = (result + fieldHash) * 31;
        // contactInfo, activityCode and poiType follow the same add-then-multiply step, only
        // written across two lines.
        result = (result + (this.contactInfo != null ? this.contactInfo.hashCode() : 0)) * 31 + this.activityCode;

        result = (result * 31 + this.poiType) * 31;
        text = this.type;
        fieldHash = 0;
        if (text != null) {
            fieldHash = text.hashCode();
        }

        result = (result + fieldHash) * 31;
        ArrayList list = this.images;
        result = (result + (list != null ? list.hashCode() : 0)) * 31;
        text = this.image;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        Coordinate point = this.coordinate;
        result = (result + (point != null ? point.hashCode() : 0)) * 31;
        list = this.aroundHere;
        // fieldHash here holds the running total, not one field's hash. The next line carries it
        // back into result, and the description step below does the same.
        fieldHash = (result + (list != null ? list.hashCode() : 0)) * 31;
        AddressInfo info = this.addressInfo;
        result = (fieldHash + (info != null ? info.hashCode() : 0)) * 31;
        text = this.address;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.osmAddress;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        ServicesAroundHere services = this.servicesAroundHere;
        result = (result + (services != null ? services.hashCode() : 0)) * 31;
        text = this.description;
        fieldHash = (result + (text != null ? text.hashCode() : 0)) * 31;
        SearchCategory category = this.locationType;
        result = (fieldHash + (category != null ? category.hashCode() : 0)) * 31;
        RateSummary summary = this.userData;
        result = (result + (summary != null ? summary.hashCode() : 0)) * 31;
        text = this.longAddress;
        if (text != null) {
            longAddressHash = text.hashCode();
        }

        result = (result + longAddressHash) * 31;
        long count = this.imageCount;
        // imageCount folds like id, so 4294967297 (2^32 + 1) gives 0, the same as a count of 0.
        fieldHash = (int) (count ^ count >>> 32);
        TripRoutesResponse route = this.routeData;
        // routeData is the last term and gets no trailing * 31.
        return ((result + fieldHash) * 31 + (route != null ? route.hashCode() : 0));
    }


    public String toString() {
        // The text begins with POIModel. It labels servicesAroundHere, locationType, userData and
        // routeData as services_around_here, LocationType, user_data and tripsResponse, so log
        // searches need these labels.
        return "POIModel(id=" + this.id + ", name=" + this.name + ", icon=" + this.icon + ", contactInfo=" + this.contactInfo + ", activityCode=" + this.activityCode + ", poiType=" + this.poiType + ", type=" + this.type + ", images=" + this.images + ", image=" + this.image + ", coordinate=" + this.coordinate + ", aroundHere=" + this.aroundHere + ", addressInfo=" + this.addressInfo + ", address=" + this.address + ", osmAddress=" + this.osmAddress + ", services_around_here=" + this.servicesAroundHere + ", description=" + this.description + ", LocationType=" + this.locationType + ", user_data=" + this.userData + ", longAddress=" + this.longAddress + ", imageCount=" + this.imageCount + ", tripsResponse=" + this.routeData + ")";
    }

    public final Coordinate getCoordinate() {
        return this.coordinate;
    }

    public final AddressInfo getAddressInfo() {
        return this.addressInfo;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getOsmAddress() {
        return this.osmAddress;
    }


    public final ServicesAroundHere getServicesAroundHere() {
        return this.servicesAroundHere;
    }


    public final String getDescription() {
        return this.description;
    }

    public final RateSummary getUserData() {
        return this.userData;
    }

    public final long getImageCount() {
        return this.imageCount;
    }

    public final TripRoutesResponse getRouteData() {
        return this.routeData;
    }

    public final void setRouteData(TripRoutesResponse routeData) {
        // Rejects null with the label <set-?>. The new route counts in equals and hashCode from
        // the moment it is set.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(routeData, "<set-?>");
        this.routeData = routeData;
    }
}
