/*
 * Map screen data contract: every DataManager operation plus a logout request.
 */
package ir.norsaria.app.map.interactor;

import io.reactivex.Observable;

import ir.norsaria.app.data.manager.DataManager;
import ir.norsaria.app.auth.BaseLoginResponse;

public interface MapInteractor extends DataManager {

     /**
      * Emits the server's logout response.
      */
     Observable<BaseLoginResponse> requestLogout();
}
