/*
 * Stores login state by delegating to a cookie store. The login response is saved and read back as
 * the session, and the logged-in state maps to the persistent flag. Logout clears cookies, session
 * and flag. The API service is only held and exposed to subclasses.
 */
package ir.norsaria.app.data.manager;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.auth.NotificationResponse;
import ir.norsaria.app.network.cookie.CookieStorage;

import java.util.HashSet;

public class AppDataManager implements DataManager {

    protected CookieStorage preferenceHelper;
    protected ApiService apiHelper;

    /**
     * Leaves both helpers null, so the delegating methods fail with NullPointerException unless a
     * subclass assigns the fields.
     */
    public AppDataManager() {
    }

    public AppDataManager(CookieStorage preferenceHelper, ApiService apiHelper) {
        this();
        Intrinsics.checkParameterIsNotNull(preferenceHelper, "preferenceHelper");
        Intrinsics.checkParameterIsNotNull(apiHelper, "apiHelper");
        this.preferenceHelper = preferenceHelper;
        this.apiHelper = apiHelper;
    }

    @Override
    public void saveLoginResponse(NotificationResponse loginResponse) {
        Intrinsics.checkParameterIsNotNull(loginResponse, "loginResponse");
        preferenceHelper.setCookieSession(loginResponse);
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        preferenceHelper.setPersistent(loggedIn);
    }

    protected final ApiService getApiHelper() {
        return this.apiHelper;
    }


    @Override
    public boolean isLoggedIn() {
        // Reads the flag that setLoggedIn writes (through setPersistent).
        return preferenceHelper.isValid();
    }

    @Override
    public void logout() {
        // Each of the three stored pieces is reset. Cookies are replaced with an empty set rather
        // than null, the session is set to null, and the persistent flag is set to false.
        preferenceHelper.saveCookies(new HashSet<String>());
        preferenceHelper.setCookieSession(null);
        preferenceHelper.setPersistent(false);
    }

    @Override
    public NotificationResponse getLoginResponse() {
        return preferenceHelper.getSession();
    }

}
