package ir.norsaria.app.poi.interactor;

import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.data.manager.DataManager;

import java.util.List;

public interface PoiInteractor extends DataManager {

    /**
     * Emits the full category list as one value of the stream.
     */
    b.b.b_2<List<PoiCategory>> getCategories();
}
