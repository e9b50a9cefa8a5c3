/*
 * Data-source contract for the POI screen: everything DataManager offers, plus a stream of POI
 * category lists.
 */
package ir.norsaria.app.poi.interactor;

import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.data.manager.DataManager;

import java.util.List;

import io.reactivex.Observable;

public interface PoiInteractor extends DataManager {

    Observable<List<PoiCategory>> getCategories();
}
