/*
 * Concrete POI interactor: it passes its CookieStorage and ApiService to AppDataManager and serves
 * category lists straight from the API helper.
 */
package ir.norsaria.app.poi.interactor;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.network.cookie.CookieStorage;
import ir.norsaria.app.data.manager.AppDataManager;

import java.util.List;

import io.reactivex.Observable;

public final class PoiInteractorImpl extends AppDataManager implements PoiInteractor {

    public PoiInteractorImpl(ApiService apiHelper,
                             CookieStorage preferenceHelper) {

        // Java requires super to come first, so AppDataManager receives both helpers before the
        // Intrinsics null checks below run.
        super(preferenceHelper, apiHelper);
        Intrinsics.checkParameterIsNotNull(apiHelper, "apiHelper");
        Intrinsics.checkParameterIsNotNull(preferenceHelper, "preferenceHelper");
    }

    @Override
    public Observable<List<PoiCategory>> getCategories() {
        // Adds no caching or transformation; each call returns the Observable that fetchCategories
        // produces.
        return getApiHelper().fetchCategories();
    }
}
