/*
 * Presenter contract for the POI screen, adding one operation on top of MvpPresenter that starts
 * loading categories.
 */
package ir.norsaria.app.poi.presenter;

import ir.norsaria.app.base.presenter.MvpPresenter;
import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.view.PoiView;

public interface PoiPresenter<V extends PoiView, I extends PoiInteractor> extends MvpPresenter<V, I> {

    void loadCategories();
}
