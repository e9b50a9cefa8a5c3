package ir.norsaria.app.profile.presenter;

import a.b.f_2;

import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.profile.interactor.ProfileInteractor;
import ir.norsaria.app.profile.view.ProfileView;

public final class ProfilePresenterFactory<V extends ProfileView, I extends ProfileInteractor> implements a.b.c_2 {
    /**
     * Held true, so the null checks on the providers below never run and null providers are stored
     * as given.
     */
    private static final boolean assertionsOff = true;
    private final a.a_2<ProfilePresenterImpl<V, I>> presenterProvider;

    private final javax.a.a_2<I> interactorProvider;

    private final javax.a.a_2<SchedulerComposer> schedulerProviderProvider;

    private final javax.a.a_2<b.b.b.a_2> compositeDisposableProvider;

    public ProfilePresenterFactory(a.a_2<ProfilePresenterImpl<V, I>> presenterProvider, javax.a.a_2<I> interactorProvider, javax.a.a_2<SchedulerComposer> schedulerProviderProvider, javax.a.a_2<b.b.b.a_2> compositeDisposableProvider) {
        if (!assertionsOff && presenterProvider == null) {
            throw new AssertionError();
        }
        this.presenterProvider = presenterProvider;
        if (!assertionsOff && interactorProvider == null) {
            throw new AssertionError();
        }
        this.interactorProvider = interactorProvider;
        if (!assertionsOff && schedulerProviderProvider == null) {
            throw new AssertionError();
        }
        this.schedulerProviderProvider = schedulerProviderProvider;
        if (!assertionsOff && compositeDisposableProvider == null) {
            throw new AssertionError();
        }
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    /**
     * Same as calling the constructor, but the factory is typed as a.b.c_2 of the presenter.
     */
    public static <V extends ProfileView, I extends ProfileInteractor> a.b.c_2<ProfilePresenterImpl<V, I>> create(a.a_2<ProfilePresenterImpl<V, I>> presenterProvider, javax.a.a_2<I> interactorProvider, javax.a.a_2<SchedulerComposer> schedulerProviderProvider, javax.a.a_2<b.b.b.a_2> compositeDisposableProvider) {
        return new ProfilePresenterFactory<V, I>(presenterProvider, interactorProvider, schedulerProviderProvider, compositeDisposableProvider);
    }

    public ProfilePresenterImpl<V, I> get() {
        // Builds a new presenter on every call from fresh provider values, then passes it with
        // presenterProvider to f_2.a and returns that result.
        return f_2.a(this.presenterProvider, new ProfilePresenterImpl<V, I>(this.interactorProvider.b(), this.schedulerProviderProvider.b(), this.compositeDisposableProvider.b()));
    }

    @Override
    public Object b() {
        return get();
    }
}
