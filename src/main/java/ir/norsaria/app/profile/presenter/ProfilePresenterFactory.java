/*
 * Dagger factory that builds a new ProfilePresenterImpl on each get() call. It holds providers for
 * the interactor, scheduler composer and disposable container, and pulls one value from each when
 * building. It then runs the members injector over the new instance before returning it. create is
 * a static entry point that returns the factory typed as a plain Factory.
 */
package ir.norsaria.app.profile.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.profile.data.ProfileRepository;
import ir.norsaria.app.profile.view.ProfileView;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

public final class ProfilePresenterFactory<V extends ProfileView, I extends ProfileRepository> implements Factory<ProfilePresenterImpl<V, I>> {
    /**
     * Because this is true, each null check in the constructor short-circuits and none of them
     * throws. A null provider is stored as given and only fails when get() dereferences it.
     */
    private static final boolean assertionsOff = true;
    /**
     * Applied after construction, so any field or method injection on the presenter runs after its
     * constructor has already checked the arguments.
     */
    private final MembersInjector<ProfilePresenterImpl<V, I>> membersInjector;

    private final Provider<I> interactorProvider;

    private final Provider<SchedulerComposer> schedulerProviderProvider;

    /**
     * get() asks this provider again for each presenter. If it hands out one shared instance, one
     * presenter's detachView disposes that container for all of them.
     */
    private final Provider<CompositeDisposable> compositeDisposableProvider;

    public ProfilePresenterFactory(MembersInjector<ProfilePresenterImpl<V, I>> membersInjector, Provider<I> interactorProvider, Provider<SchedulerComposer> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        if (!assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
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
     * Same as calling the constructor, but the factory is typed as a Factory of the presenter.
     */
    public static <V extends ProfileView, I extends ProfileRepository> Factory<ProfilePresenterImpl<V, I>> create(MembersInjector<ProfilePresenterImpl<V, I>> membersInjector, Provider<I> interactorProvider, Provider<SchedulerComposer> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        return new ProfilePresenterFactory<V, I>(membersInjector, interactorProvider, schedulerProviderProvider, compositeDisposableProvider);
    }

    @Override
    public ProfilePresenterImpl<V, I> get() {
        // Builds a new presenter on every call from fresh provider values, then passes it with
        // membersInjector to MembersInjectors.injectMembers and returns that result.
        return MembersInjectors.injectMembers(this.membersInjector, new ProfilePresenterImpl<V, I>(this.interactorProvider.get(), this.schedulerProviderProvider.get(), this.compositeDisposableProvider.get()));
    }
}
