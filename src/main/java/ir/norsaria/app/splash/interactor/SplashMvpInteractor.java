/*
 * Contract for the splash data layer: the full DataManager plus two Observable requests, one for
 * the app config and one for POI categories.
 */
package ir.norsaria.app.splash.interactor;

import ir.norsaria.app.data.manager.DataManager;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.trip.response.AppConfig;

import java.util.List;

import io.reactivex.Observable;

public interface SplashMvpInteractor extends DataManager {
    Observable<AppConfig> getAppConfig();

    Observable<List<PoiCategory>> getCategories();
}
