/*
 * Pairs a ViewType with a payload object, as a JSON-mapped holder whose data field can carry any
 * value. Both fields are set in the constructor and read through getters. equals and hashCode
 * compare the type first and then the payload, using the payload's own equals and hashCode.
 */
package ir.norsaria.app.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.norsaria.app.type.ViewType;

public final class DetailDataModel {
    @Expose
    @SerializedName("modelType")
    private ViewType modelType;
    @Expose
    @SerializedName("data")
    private Object data;

    public final ViewType getModelType() {
        return modelType;
    }

    public final Object getData() {
        return data;
    }

    /**
     * modelType goes through Intrinsics.checkParameterIsNotNull. data is stored as passed and may be null, which hashCode
     * counts as 0.
     */
    public DetailDataModel(ViewType modelType, Object data) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(modelType, "modelType");
        this.modelType = modelType;
        this.data = data;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DetailDataModel) {
                DetailDataModel other = (DetailDataModel) o;
                // Intrinsics.areEqual is null-safe, so two models with the same type and null data
                // are equal.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.modelType, other.modelType) && kotlin.jvm.internal.Intrinsics.areEqual(this.data, other.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        ViewType type = this.modelType;
        int dataHash = 0;
        // The hash is the type hash times 31 plus the data hash, with a null field counting 0. For
        // example, a type hashing to 2 with null data gives 62.
        int result = (type != null ? type.hashCode() : 0) * 31;
        Object value = this.data;
        if (value != null) {
            dataHash = value.hashCode();
        }

        return result + dataHash;
    }


    public String toString() {
        return "DetailDataModel(modelType=" + this.modelType + ", data=" + this.data + ")";
    }
}
