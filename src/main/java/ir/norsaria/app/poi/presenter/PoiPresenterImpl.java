/*
 * Drives the POI screen's category load. It asks the interactor for categories, applies the
 * transformer from the scheduler composer, and routes the result or the error back to the view.
 * The subscription goes into the CompositeDisposable held by BasePresenter, and each view call
 * rereads getView() so that a null view is skipped.
 */
package ir.norsaria.app.poi.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.base.presenter.BasePresenter;
import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.view.PoiView;

import java.util.List;

public final class PoiPresenterImpl<V extends PoiView, I extends PoiInteractor> extends BasePresenter<V, I> implements PoiPresenter<V, I> {
    public PoiPresenterImpl(I interator,
                            SchedulerComposer schedulerProvider,
                            CompositeDisposable compositeDisposable) {
        // The superclass receives the arguments before the Intrinsics checks run, because super
        // must be the first statement.
        super(interator, schedulerProvider, compositeDisposable);
        Intrinsics.checkParameterIsNotNull(interator, "interator");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "schedulerProvider");
        Intrinsics.checkParameterIsNotNull(compositeDisposable, "compositeDisposable");
    }

    @Override
    public void loadCategories() {
        I interactor = getInteractor();
        // With no interactor, nothing is subscribed and the view's progress is never hidden.
        if (interactor != null)
            getCompositeDisposable().add(interactor.getCategories()
                    .compose(getSchedulerProvider().applySchedulers())
                    .subscribe((List<PoiCategory> response) -> {
                        PoiView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(response, "it");
                            view.showCategories(response);
                        }

                        // On success, progress is hidden with a null message; on error, the
                        // error's localized message is passed to hideProgress instead.
                        PoiView progressView = getView();
                        if (progressView != null)
                            progressView.hideProgress(null);
                    }, err -> {
                        // Errors are printed to standard output even when no view is attached.
                        System.out.println(err);
                        PoiView view = getView();
                        if (view != null) {
                            Intrinsics.checkExpressionValueIsNotNull(err, "err");
                            view.hideProgress(err.getLocalizedMessage());
                        }

                    }));
    }
}
