/*
 * Map screen data layer built on AppDataManager. The constructor hands the cookie storage and API
 * service to the base class, and requestLogout then reaches the API through getApiHelper().
 */
package ir.norsaria.app.map.interactor;

import io.reactivex.Observable;

import ir.norsaria.app.data.manager.AppDataManager;
import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.auth.BaseLoginResponse;
import ir.norsaria.app.network.cookie.CookieStorage;

public final class MainInteractor extends AppDataManager implements MapInteractor {

  /**
   * Both arguments go straight to the base class, which holds them; this class keeps no state of
   * its own.
   */
  public MainInteractor(CookieStorage preferenceHelper, ApiService apiHelper) {
    super(preferenceHelper, apiHelper);
  }

  /**
   * Passes straight through to the API helper's logout; nothing is processed locally.
   */
  @Override
  public Observable<BaseLoginResponse> requestLogout() {
    return getApiHelper().logout();
  }
}
