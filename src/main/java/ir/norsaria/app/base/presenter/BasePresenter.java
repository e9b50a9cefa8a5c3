/*
 * Holds the state every presenter shares: the attached view, the data-manager interactor, a
 * scheduler composer and a disposable container. A view attaches through setView. detachView
 * disposes the container and clears both the view and the interactor, so a subclass reading
 * getView or getInteractor after detach gets null and must check for it.
 */
package ir.norsaria.app.base.presenter;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.data.manager.DataManager;
import ir.norsaria.app.ui.base.ProgressView;
import ir.norsaria.app.util.SchedulerComposer;

public abstract class BasePresenter<V extends ProgressView, I extends DataManager> implements MvpPresenter<V, I> {
    private final SchedulerComposer schedulerProvider;
    /**
     * Disposed in detachView. A disposed CompositeDisposable also disposes anything added to it
     * later, so this presenter instance cannot start tracked work again after detach.
     */
    private final CompositeDisposable compositeDisposable;
    private I interactor;
    private V view;

    /**
     * Unlike schedulerProvider and compositeDisposable, interactor is not null-checked and may
     * be null.
     */
    public BasePresenter(I interactor, SchedulerComposer schedulerProvider, CompositeDisposable compositeDisposable) {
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
        compositeDisposable.dispose();
        // Clearing the view stops later results from reaching a destroyed screen.
        view = null;
        interactor = null;
    }

    protected final I getInteractor() {
        return interactor;
    }

    protected final SchedulerComposer getSchedulerProvider() {
        return schedulerProvider;
    }

    protected final CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }
}
