/*
 * Mutable holder for a PoiCategory list that starts empty. The getter hands back the stored list
 * object itself and the setter replaces the reference, so all callers see one shared list.
 */
package ir.norsaria.app.network;

import java.util.ArrayList;
import java.util.List;

import ir.norsaria.app.poi.category.PoiCategory;

public final class CategoryHolder {

    private List<PoiCategory> categories = new ArrayList<PoiCategory>();

    public final List<PoiCategory> getCategories() {
        return categories;
    }

    public final void setCategories(List<PoiCategory> categories) {
        this.categories = categories;
    }
}
