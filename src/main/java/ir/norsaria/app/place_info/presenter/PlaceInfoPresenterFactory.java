package ir.norsaria.app.place_info.presenter;

import dagger.MembersInjector;
import io.reactivex.disposables.CompositeDisposable;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.place_info.interactor.PlaceInfoRepository;
import ir.norsaria.app.place_info.view.PlaceInfoView;

import javax.inject.Provider;

public final class PlaceInfoPresenterFactory<V extends PlaceInfoView, I extends PlaceInfoRepository> implements Factory {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final MembersInjector<PlaceInfoPresenterImpl<V, I>> membersInjector;
    private final Provider<I> repositoryProvider;
    private final Provider<SchedulerComposer> resourceProvider;
    /**
     * resourceProvider supplies the SchedulerComposer and schedulerProvider supplies the
     * CompositeDisposable. PlaceInfoPresenterImpl takes them after the repository, in that order.
     */
    private final Provider<CompositeDisposable> schedulerProvider;

    public PlaceInfoPresenterFactory(MembersInjector<PlaceInfoPresenterImpl<V, I>> membersInjector, Provider<I> repositoryProvider, Provider<SchedulerComposer> resourceProvider, Provider<CompositeDisposable> schedulerProvider) {
        // assertionsOff is always true, so these checks never throw and null arguments are stored.
        // A null provider surfaces only as a NullPointerException when newInstance calls get() on
        // it.
        if (!assertionsOff && membersInjector == null) {
            throw new AssertionError();
        } else {
            this.membersInjector = membersInjector;
            if (!assertionsOff && repositoryProvider == null) {
                throw new AssertionError();
            } else {
                this.repositoryProvider = repositoryProvider;
                if (!assertionsOff && resourceProvider == null) {
                    throw new AssertionError();
                } else {
                    this.resourceProvider = resourceProvider;
                    if (!assertionsOff && schedulerProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.schedulerProvider = schedulerProvider;
                    }
                }
            }
        }
    }

    public static <V extends PlaceInfoView, I extends PlaceInfoRepository> Factory<PlaceInfoPresenterImpl<V, I>> create(MembersInjector<PlaceInfoPresenterImpl<V, I>> membersInjector, Provider<I> repositoryProvider, Provider<SchedulerComposer> resourceProvider, Provider<CompositeDisposable> schedulerProvider) {
        return new PlaceInfoPresenterFactory<>(membersInjector, repositoryProvider, resourceProvider, schedulerProvider);
    }

    public PlaceInfoPresenterImpl<V, I> newInstance() {
        // Each call asks every provider again, so whether presenters share a repository or
        // CompositeDisposable depends on how those providers are scoped. Member injection runs
        // after the constructor, so injected fields are still unset while it runs.
        return MembersInjectors.injectMembers(this.membersInjector, new PlaceInfoPresenterImpl(this.repositoryProvider.get(), this.resourceProvider.get(), this.schedulerProvider.get()));
    }

    @Override
    public Object get() {
        return newInstance();
    }
}
