/*
 * Exposes the map screen's interactor and presenter under their interface types by returning the
 * injected concrete objects unchanged. The two factory classes call these methods each time a
 * binding is requested.
 */
package ir.norsaria.app.map;

import ir.norsaria.app.map.interactor.MainInteractor;
import ir.norsaria.app.map.interactor.MapInteractor;
import ir.norsaria.app.map.presenter.MapPresenter;
import ir.norsaria.app.map.presenter.MapPresenterImpl;
import ir.norsaria.app.map.view.MapView2;

/**
 * Binds the map screen's interactor and presenter implementations to their interfaces.
 */
public final class MapModule {

    public MapInteractor provideMainInteractor(MainInteractor mainInteractor) {
        return mainInteractor;
    }

    /**
     * The presenter keeps its generic view and interactor parameters, so callers depend only on
     * the MapPresenter interface while the concrete MapPresenterImpl is built elsewhere.
     */
    public MapPresenter<MapView2, MapInteractor> provideMainPresenter(MapPresenterImpl<MapView2,
            MapInteractor> mainPresenter) {
        return mainPresenter;
    }
}
