package ir.norsaria.app.base.presenter;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.data.manager.DataManager;
import ir.norsaria.app.ui.base.ProgressView;
import ir.norsaria.app.util.SchedulerComposer;

public abstract class BasePresenter<V extends ProgressView, I extends DataManager> implements MvpPresenter<V, I> {
    private final SchedulerComposer schedulerProvider;
    private final b.b.b.a_2 compositeDisposable;
    private I interactor;
    private V view;

    /**
     * Unlike schedulerProvider and compositeDisposable, interactor is not passed to d_2.b and may
     * be null.
     */
    public BasePresenter(I interactor, SchedulerComposer schedulerProvider, b.b.b.a_2 compositeDisposable) {
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "schedulerProvider");
        Intrinsics.checkParameterIsNotNull(compositeDisposable, "compositeDisposable");
        this.interactor = interactor;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void setView(V v) {
        view = v;
    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public void detachView() {
        // Also drops the interactor, and nothing here sets it back, so a detached presenter stays
        // without one even after setView.
        compositeDisposable.a();
        view = null;
        interactor = null;
    }

    protected final I getInteractor() {
        return interactor;
    }

    protected final SchedulerComposer getSchedulerProvider() {
        return schedulerProvider;
    }

    protected final b.b.b.a_2 getCompositeDisposable() {
        return compositeDisposable;
    }
}
