/*
 * Widens the concrete interactor and presenter to their interface types so bindings can expose
 * them by interface. Each method rejects a null argument through Kotlin Intrinsics and returns the
 * same object unchanged.
 */
package ir.norsaria.app.poi;

import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.interactor.PoiInteractorImpl;
import ir.norsaria.app.poi.presenter.PoiPresenter;
import ir.norsaria.app.poi.presenter.PoiPresenterImpl;
import ir.norsaria.app.poi.view.PoiView;

public final class PoiCasts {

    public final PoiInteractor asInteractor(PoiInteractorImpl interactor) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        return interactor;
    }

    public final PoiPresenter<PoiView, PoiInteractor> asPresenter(
            PoiPresenterImpl<PoiView, PoiInteractor> presenter
    ) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(presenter, "presenter");
        return presenter;
    }
}
