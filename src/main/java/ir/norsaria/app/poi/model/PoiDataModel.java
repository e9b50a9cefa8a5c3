/*
 * Pairs a ModelType tag with an untyped payload, forming one entry of the feed list that
 * PoiFragment builds. Equality, hashing and toString all use both fields.
 */
package ir.norsaria.app.poi.model;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.poi.type.ModelType;

public final class PoiDataModel {

    private ModelType modelType;

    /**
     * Holds whatever the tag implies, for example the List<PoiCategory> stored under
     * CATEGORY_LIST_TYPE; readers must cast it themselves.
     */
    private Object data;

    public PoiDataModel(ModelType modelType, Object data) {
        Intrinsics.checkParameterIsNotNull(modelType, "modelType");
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.modelType = modelType;
        this.data = data;
    }

    public final ModelType getModelType() {
        return modelType;
    }

    public final Object getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PoiDataModel)) return false;
        PoiDataModel other = (PoiDataModel) o;
        return Intrinsics.areEqual(modelType, other.modelType) &&
            Intrinsics.areEqual(data, other.data);
    }

    @Override
    public int hashCode() {
        // The constructor rejects nulls and the private fields have no setters, so the null
        // branches are not reached through this class. The factor 31 mixes the tag's hash with the
        // payload's.
        int result = modelType != null ? modelType.hashCode() : 0;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PoiDataModel(modelType=" + modelType + ", data=" + data + ")";
    }

}
