/*
 * Splash-screen data source built on AppDataManager, which receives the cookie storage and API
 * helper. It exposes two requests, the app config and the POI category list, each returned as the
 * Observable the API helper produces; the presenter applies threading and subscribes.
 */
package ir.norsaria.app.splash.interactor;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.data.manager.AppDataManager;
import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.trip.response.AppConfig;
import ir.norsaria.app.network.cookie.CookieStorage;

import java.util.List;

import io.reactivex.Observable;

public final class SplashInteractor extends AppDataManager implements SplashMvpInteractor {
    private final Context context;

    @Override
    public Observable<AppConfig> getAppConfig() {
        return getApiHelper().fetchAppConfig();
    }

    @Override
    public Observable<List<PoiCategory>> getCategories() {
        // Categories come from fetchCategoriesAgain on the API helper; callers see only the
        // Observable list.
        return getApiHelper().fetchCategoriesAgain();
    }

    public SplashInteractor(Context mContext, CookieStorage preferenceHelper, ApiService apiHelper) {
        // Java requires super to run first, so the superclass receives both helpers before the
        // null checks below can reject them.
        super(preferenceHelper, apiHelper);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(preferenceHelper, "preferenceHelper");
        Intrinsics.checkParameterIsNotNull(apiHelper, "apiHelper");
        this.context = mContext;
    }

}
