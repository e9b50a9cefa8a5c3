/*
 * Profile data source that adds nothing of its own: all data access is inherited from
 * AppDataManager, which receives the cookie storage and the API service.
 */
package ir.norsaria.app.profile.data;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.data.manager.AppDataManager;
import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.network.cookie.CookieStorage;

/**
 * Profile data source. The login response it serves comes from the cookie storage passed to
 * super; the context is taken for the same constructor shape as the other data sources.
 */
public final class ProfileApi extends AppDataManager implements ProfileRepository {
    public ProfileApi(Context mContext, CookieStorage preferenceHelper, ApiService apiHelper) {
        // Java requires super first, so the null checks below run only after AppDataManager has
        // received both helpers; the context is checked but never stored.
        super(preferenceHelper, apiHelper);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(preferenceHelper, "preferenceHelper");
        Intrinsics.checkParameterIsNotNull(apiHelper, "apiHelper");
    }

}
