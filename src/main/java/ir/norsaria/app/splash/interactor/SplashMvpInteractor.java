package ir.norsaria.app.splash.interactor;

import ir.norsaria.app.data.manager.DataManager;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.trip.response.AppConfig;

import java.util.List;

/**
 * Splash-screen data contract; it also exposes everything in DataManager.
 */
public interface SplashMvpInteractor extends DataManager {
    b.b.b_2<AppConfig> getAppConfig();

    b.b.b_2<List<PoiCategory>> getCategories();
}
