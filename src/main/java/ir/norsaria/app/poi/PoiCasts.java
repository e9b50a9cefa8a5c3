package ir.norsaria.app.poi;

import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.interactor.PoiInteractorImpl;
import ir.norsaria.app.poi.presenter.PoiPresenter;
import ir.norsaria.app.poi.presenter.PoiPresenterImpl;
import ir.norsaria.app.poi.view.PoiView;

/**
 * Binds each implementation to its interface type. Both methods return the instance they receive,
 * with no wrapping or copy.
 */
public final class PoiCasts {

    public final PoiInteractor asInteractor(PoiInteractorImpl interactor) {
        c.c.b.d_2.b(interactor, "interactor");
        return interactor;
    }

    public final PoiPresenter<PoiView, PoiInteractor> asPresenter(
            PoiPresenterImpl<PoiView, PoiInteractor> presenter
    ) {
        c.c.b.d_2.b(presenter, "presenter");
        return presenter;
    }
}
