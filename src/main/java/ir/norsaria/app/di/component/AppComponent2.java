/*
 * Builds the application's object graph with Dagger: one top-level component holding app-wide
 * providers, plus per-screen subcomponents for three activities and, under the main activity's
 * subcomponent, three fragments. A caller runs builder(), then setApplication(app), then build(),
 * which runs initialize once and wires the providers in dependency order. inject(App) then hands
 * the app an injector that dispatches on activity class. Each activity class selects a provider of
 * a fresh builder, which is seeded with the activity and built into a subcomponent whose
 * initialize reads the parent's providers through AppComponent2.this. Providers wrapped in
 * DoubleCheck are shared by every subcomponent; the rest are not memoized in this class.
 */
package ir.norsaria.app.di.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

import ir.norsaria.app.App;
import ir.norsaria.app.AppMembersInjector;
import ir.norsaria.app.di.activity.LoginActivityModule;
import ir.norsaria.app.di.activity.MainActivityModule;
import ir.norsaria.app.di.activity.SplashActivityModule;
import ir.norsaria.app.factory.AppModule;
import ir.norsaria.app.factory.AppNameFactory;
import ir.norsaria.app.factory.CallbackFactory;
import ir.norsaria.app.factory.ConfigSourceFactory;
import ir.norsaria.app.factory.ConfigurationFactory;
import ir.norsaria.app.factory.ContextFactory;
import ir.norsaria.app.factory.FontPathFactory;
import ir.norsaria.app.factory.PreferencesFactory;
import ir.norsaria.app.factory.RepositoryFactory;
import ir.norsaria.app.network.ApiHeaders;
import ir.norsaria.app.network.ApiHeadersFactory;
import ir.norsaria.app.network.ApiPublicHeaderFactory;
import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.network.ApiServiceFactory;
import ir.norsaria.app.network.ApiServiceImpl;
import ir.norsaria.app.network.cookie.CookieStorage;
import ir.norsaria.app.network.cookie.CookieStorageFactory;
import ir.norsaria.app.network.cookie.PreferenceStore;
import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.login.LoginInteractorFactory;
import ir.norsaria.app.login.LoginModule;
import ir.norsaria.app.login.data.LoginDataSource;
import ir.norsaria.app.login.data.LoginRepository;
import ir.norsaria.app.login.data.LoginRepositoryFactory;
import ir.norsaria.app.login.presenter.LoginContract;
import ir.norsaria.app.login.presenter.LoginPresenter;
import ir.norsaria.app.login.presenter.LoginPresenterFactory;
import ir.norsaria.app.login.view.LoginActivity;
import ir.norsaria.app.login.view.LoginActivity_MembersInjector;
import ir.norsaria.app.login.view.LoginView;
import ir.norsaria.app.map.MapModule_ProvideMainInteractorFactory;
import ir.norsaria.app.map.MapModule;
import ir.norsaria.app.map.MapModule_ProvideMainPresenterFactory;
import ir.norsaria.app.map.interactor.MainInteractor;
import ir.norsaria.app.map.interactor.MainInteractorFactory;
import ir.norsaria.app.map.interactor.MapInteractor;
import ir.norsaria.app.map.presenter.MapPresenter;
import ir.norsaria.app.map.presenter.MapPresenter_Factory;
import ir.norsaria.app.map.presenter.MapPresenterImpl;
import ir.norsaria.app.map.view.MainActivity;
import ir.norsaria.app.map.view.MainActivity_MembersInjector;
import ir.norsaria.app.map.view.MapView2;
import ir.norsaria.app.place_info.PlaceInfoContract;
import ir.norsaria.app.place_info.PlaceInfoModule;
import ir.norsaria.app.place_info.ProvideInteractorFactory;
import ir.norsaria.app.place_info.ProvidePresenterFactory;
import ir.norsaria.app.place_info.interactor.PlaceInfoRepository;
import ir.norsaria.app.place_info.interactor.PlaceInfoRepositoryFactory;
import ir.norsaria.app.place_info.interactor.PlaceInfoRepositoryImpl;
import ir.norsaria.app.place_info.presenter.PlaceInfoPresenter;
import ir.norsaria.app.place_info.presenter.PlaceInfoPresenterImpl;
import ir.norsaria.app.place_info.presenter.PlaceInfoPresenterFactory;
import ir.norsaria.app.place_info.view.PanelMembersInjector;
import ir.norsaria.app.place_info.view.PlaceInfoFragment;
import ir.norsaria.app.place_info.view.PlaceInfoView;
import ir.norsaria.app.poi.InteractorFactory;
import ir.norsaria.app.poi.PoiCasts;
import ir.norsaria.app.poi.PoiContract;
import ir.norsaria.app.poi.PresenterFactory;
import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.interactor.PoiInteractorFactory;
import ir.norsaria.app.poi.interactor.PoiInteractorImpl;
import ir.norsaria.app.poi.presenter.PoiPresenter;
import ir.norsaria.app.poi.presenter.PoiPresenterFactory;
import ir.norsaria.app.poi.presenter.PoiPresenterImpl;
import ir.norsaria.app.poi.view.PoiFragment;
import ir.norsaria.app.poi.view.PoiFragmentMembersInjector;
import ir.norsaria.app.poi.view.PoiView;
import ir.norsaria.app.profile.ProfileModule;
import ir.norsaria.app.profile.ProfileRepositoryFactory;
import ir.norsaria.app.profile.ProfileSubcomponent;
import ir.norsaria.app.profile.ProvideProfilePresenterFactory;
import ir.norsaria.app.profile.data.ProfileApi;
import ir.norsaria.app.profile.data.ProfileApiFactory;
import ir.norsaria.app.profile.data.ProfileRepository;
import ir.norsaria.app.profile.presenter.ProfilePresenter;
import ir.norsaria.app.profile.presenter.ProfilePresenterFactory;
import ir.norsaria.app.profile.presenter.ProfilePresenterImpl;
import ir.norsaria.app.profile.view.ProfileFragment;
import ir.norsaria.app.profile.view.ProfileFragment_MembersInjector;
import ir.norsaria.app.profile.view.ProfileView;
import ir.norsaria.app.splash.SplashModule;
import ir.norsaria.app.splash.SplashModule_ProvideInteractorFactory;
import ir.norsaria.app.splash.SplashModule_ProvidePresenterFactory;
import ir.norsaria.app.splash.interactor.SplashInteractor;
import ir.norsaria.app.splash.interactor.SplashInteractorFactory;
import ir.norsaria.app.splash.interactor.SplashMvpInteractor;
import ir.norsaria.app.splash.presenter.SplashMvpPresenter;
import ir.norsaria.app.splash.presenter.SplashPresenter;
import ir.norsaria.app.splash.presenter.SplashPresenterFactory;
import ir.norsaria.app.splash.view.SplashActivity;
import ir.norsaria.app.splash.view.SplashActivity_MembersInjector;
import ir.norsaria.app.splash.view.SplashView;

import java.util.Map;

/**
 * Application component wiring the activity and fragment injectors.
 */
public final class AppComponent2 implements AppComponent {

    /**
     * Memoized by DoubleCheck, so CallbackFactory runs at most once per component even though
     * every subcomponent reaches it through repositoryProvider.
     */
    private Provider<ApiHeaders.ProtectedHeader> secureStoreProvider;
    /**
     * Built in initialize from activityFactory and applied in inject(App). It must be assigned
     * after activityFactory or it would capture a null provider.
     */
    private MembersInjector<App> appMembersInjector;
    /**
     * Wraps the Application instance that the builder required. Every get returns that same
     * object.
     */
    private Provider<Application> applicationProvider;
    /**
     * Not wrapped in DoubleCheck, so each presenter factory in the subcomponents asks
     * ConfigurationFactory for a value on every get.
     */
    private Provider<CompositeDisposable> analyticsProvider;
    /**
     * Returns a new MapComponentBuilder on each get. mapBuilderFactoryProvider is this same object
     * under the wider type that the activity map needs.
     */
    private Provider<MainActivityModule.MainActivitySubcomponentBuilder.MainActivitySubcomponentBaseBuilder> mapBuilderProvider;
    private Provider<String> baseUrlProvider;
    private Provider<AndroidInjector.Factory<? extends Activity>> splashBuilderFactoryProvider;
    private Provider<AndroidInjector.Factory<? extends Activity>> mapBuilderFactoryProvider;
    /**
     * Memoized provider passed to every screen's interactor or repository factory, so all screens
     * share one instance per AppComponent2.
     */
    private Provider<CookieStorage> cacheProvider;
    private Provider<String> preferenceNameProvider;
    private Provider<AndroidInjector.Factory<? extends Activity>> loginBuilderFactoryProvider;
    /**
     * Unmemoized provider from PreferencesFactory. Every presenter factory in the subcomponents
     * takes it as its second dependency.
     */
    private Provider<SchedulerComposer> schedulerProvider;
    private Provider<ApiHeaders.PublicHeader> preferenceStoreProvider;
    private Provider<LoginActivityModule.LoginActivitySubcomponentBuilder.LoginActivitySubcomponentBaseBuilder> loginBuilderProvider;
    /**
     * Holds exactly three entries, for SplashActivity, MainActivity and LoginActivity. Each maps
     * an activity class to a provider of a fresh subcomponent builder.
     */
    private Provider<Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>> activityFactoryMap;
    private Provider<Context> contextProvider;
    /**
     * Memoized provider at the end of the repositoryProvider to useCaseProvider chain.
     * Subcomponents pass it to their screen-level factories.
     */
    private Provider<ApiService> interactorProvider;
    private Provider<ApiServiceImpl> useCaseProvider;
    private Provider<ApiHeaders> repositoryProvider;
    private Provider<SplashActivityModule.SplashActivitySubcomponentBuilder.SplashActivitySubcomponentBaseBuilder> splashBuilderProvider;
    private Provider<PreferenceStore> apiServiceProvider;
    /**
     * Resolves the right builder from activityFactoryMap by the injected activity's runtime class.
     */
    private Provider<DispatchingAndroidInjector<Activity>> activityFactory;

    /**
     * Private, so an instance exists only through AppComponentBuilder.build. That method has
     * already defaulted appModule and rejected a missing application before this runs.
     */
    private AppComponent2(AppComponentBuilder builder) {
        // This check runs only when the JVM enables assertions. Otherwise a null builder fails at
        // the first field read inside initialize.
        assert builder != null;
        initialize(builder);
    }

    /**
     * Entry point. The returned builder needs setApplication before build, or build throws
     * IllegalStateException.
     */
    public static AppComponent.AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Assignment order is the dependency order: each create call captures the provider fields it
     * is given, so a field read before it is assigned would be captured as null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppComponentBuilder builder) {
        // The anonymous Factory has no memoization, so each get yields a separate
        // SplashComponentBuilder. Every activity injection therefore starts from an empty builder.
        this.splashBuilderProvider = new Factory<SplashActivityModule.SplashActivitySubcomponentBuilder.SplashActivitySubcomponentBaseBuilder>() {
            @Override
            @SuppressWarnings("unchecked")
            public SplashActivityModule.SplashActivitySubcomponentBuilder.SplashActivitySubcomponentBaseBuilder get() {
                return new SplashComponentBuilder();
            }
        };
        // A raw cast stores the builder provider under the AndroidInjector.Factory type that
        // MapProviderFactory expects. Both fields refer to the same object.
        this.splashBuilderFactoryProvider = (Provider) this.splashBuilderProvider;

        this.mapBuilderProvider = new Factory<MainActivityModule.MainActivitySubcomponentBuilder.MainActivitySubcomponentBaseBuilder>() {
            @Override
            @SuppressWarnings("unchecked")
            public MainActivityModule.MainActivitySubcomponentBuilder.MainActivitySubcomponentBaseBuilder get() {
                return new MapComponentBuilder();
            }
        };
        this.mapBuilderFactoryProvider = (Provider) this.mapBuilderProvider;

        this.loginBuilderProvider = new Factory<LoginActivityModule.LoginActivitySubcomponentBuilder.LoginActivitySubcomponentBaseBuilder>() {
            @Override
            @SuppressWarnings("unchecked")
            public LoginActivityModule.LoginActivitySubcomponentBuilder.LoginActivitySubcomponentBaseBuilder get() {
                return new LoginComponentBuilder();
            }
        };
        this.loginBuilderFactoryProvider = (Provider) this.loginBuilderProvider;

        // builder(3) sizes the map for the three put calls. Example: injecting a LoginActivity
        // looks up LoginActivity.class, gets loginBuilderFactoryProvider, calls get for a new
        // LoginComponentBuilder, then seeds and builds it into a LoginComponent.
        this.activityFactoryMap = MapProviderFactory.<Class<? extends Activity>, AndroidInjector.Factory<? extends Activity>>builder(3).put(SplashActivity.class, this.splashBuilderFactoryProvider).put(MainActivity.class, this.mapBuilderFactoryProvider).put(LoginActivity.class, this.loginBuilderFactoryProvider).build();

        // Only the map provider is captured here, so the builder factories run when an activity is
        // injected, not during initialize.
        this.activityFactory = DispatchingAndroidInjector_Factory.create(this.activityFactoryMap);

        // Needs activityFactory already assigned; this line must stay below the map and dispatcher
        // setup.
        this.appMembersInjector = AppMembersInjector.create(activityFactory);

        // builder.application was checked non-null in bindApplication and again in build.
        this.applicationProvider = InstanceFactory.create(builder.application);
        // DoubleCheck makes ContextFactory run once, and later callers get the cached result. It
        // depends on applicationProvider, so it must follow that line.
        this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule, this.applicationProvider));
        // The provider is not memoized. It feeds apiServiceProvider on the next line.
        this.baseUrlProvider = AppNameFactory.create(builder.appModule);

        // Takes contextProvider and baseUrlProvider. Only cacheProvider wraps it, so its result is
        // cached through that wrapper.
        this.apiServiceProvider = CookieStorageFactory.create(this.contextProvider, this.baseUrlProvider);
        // Every subcomponent reads this memoized provider, so ConfigSourceFactory runs once for
        // the component's lifetime.
        this.cacheProvider = DoubleCheck.provider(ConfigSourceFactory.create(builder.appModule, this.apiServiceProvider));

        // Shared by two consumers: preferenceStoreProvider and secureStoreProvider both take it.
        this.preferenceNameProvider = FontPathFactory.create(builder.appModule);
        this.preferenceStoreProvider = ApiPublicHeaderFactory.create(this.preferenceNameProvider);
        // Needs cacheProvider set on the line above. Passing it while still null would break the
        // first get.
        this.secureStoreProvider = DoubleCheck.provider(CallbackFactory.create(builder.appModule, this.preferenceNameProvider, this.cacheProvider));
        // Combines the unmemoized preferenceStoreProvider with the memoized secureStoreProvider.
        // useCaseProvider is then built from the result.
        this.repositoryProvider = ApiHeadersFactory.create(this.preferenceStoreProvider, this.secureStoreProvider);
        this.useCaseProvider = ApiServiceFactory.create(this.repositoryProvider);
        // Last step of the chain (repositoryProvider, then useCaseProvider, then this).
        // DoubleCheck means the whole chain is resolved once, on the first get.
        this.interactorProvider = DoubleCheck.provider(RepositoryFactory.create(builder.appModule, this.useCaseProvider));
        // This and the next provider take only appModule, so their position in initialize does not
        // matter.
        this.schedulerProvider = PreferencesFactory.create(builder.appModule);
        this.analyticsProvider = ConfigurationFactory.create(builder.appModule);
    }

    /**
     * Must be called after build has returned, since appMembersInjector is set only inside
     * initialize.
     */
    @Override
    public void inject(App app) {
        appMembersInjector.injectMembers(app);
    }

    /**
     * Static nested builder: it holds plain configuration and no reference to a component
     * instance.
     */
    private static final class AppComponentBuilder implements AppComponent.AppComponentBuilder {
        private AppModule appModule;

        private Application application;

        /**
         * A missing appModule is filled with a default instance; a missing application is a hard
         * error, because nothing can supply it.
         */
        @Override
        public AppComponent build() {
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            // Thrown here rather than at the first get, so misconfiguration surfaces at build
            // time.
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }

            return new AppComponent2(this);
        }

        /**
         * Returns the same builder, so calls can be chained; it only delegates to bindApplication.
         */
        @Override
        public AppComponent.AppComponentBuilder setApplication(Application application) {
            return bindApplication(application);
        }

        /**
         * checkNotNull throws NullPointerException on null input. A later build therefore never
         * sees a null application once this has succeeded.
         */
        public AppComponentBuilder bindApplication(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }

    /**
     * A non-static inner class, so the SplashComponent it builds can read the enclosing
     * AppComponent2's providers.
     */
    private final class SplashComponentBuilder extends SplashActivityModule.SplashActivitySubcomponentBuilder.SplashActivitySubcomponentBaseBuilder {
        private SplashModule splashModule;
        private SplashActivity splashActivity;

        public void setActivity(SplashActivity activity) {
            this.splashActivity = Preconditions.checkNotNull(activity);
        }

        @Override
        public SplashActivityModule.SplashActivitySubcomponentBuilder build() {
            // Defaulting splashModule lets callers skip configuring it. The activity itself must
            // still be seeded first.
            if (splashModule == null) {
                this.splashModule = new SplashModule();
            }
            // Reached when build is called without seedInstance or setActivity having run first.
            if (splashActivity == null) {
                throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
            }

            return new SplashComponent(this);
        }

        /**
         * Seeding must precede build. It reuses setActivity, so a null instance throws
         * NullPointerException here, not IllegalStateException later.
         */
        @Override
        public void seedInstance(SplashActivity instance) {
            setActivity(instance);
        }
    }

    /**
     * Activity-scoped graph. Its screen-level providers are not memoized, while the context, cache
     * and interactor providers come from the parent and are shared.
     */
    private final class SplashComponent implements SplashActivityModule.SplashActivitySubcomponentBuilder {
        private Provider<SplashMvpInteractor> splashModelProvider;
        private Provider<SplashPresenter<SplashView, SplashMvpInteractor>> splashPresenterProvider;
        private MembersInjector<SplashActivity> splashActivityInjector;
        private Provider<SplashMvpPresenter<SplashView, SplashMvpInteractor>> splashPresenterFactoryProvider;
        private Provider<SplashInteractor> splashApiProvider;

        private SplashComponent(SplashComponentBuilder builder) {
            assert builder != null;
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final SplashComponentBuilder builder) {
            // noOp means the created interactor gets no further member injection. Its three
            // dependencies are the parent's memoized providers.
            this.splashApiProvider = SplashInteractorFactory.create(MembersInjectors.noOp(), AppComponent2.this.contextProvider, AppComponent2.this.cacheProvider, AppComponent2.this.interactorProvider);
            this.splashModelProvider = SplashModule_ProvideInteractorFactory.create(builder.splashModule, this.splashApiProvider);
            this.splashPresenterProvider = SplashPresenterFactory.create(MembersInjectors.noOp(), this.splashModelProvider, AppComponent2.this.schedulerProvider, AppComponent2.this.analyticsProvider);
            this.splashPresenterFactoryProvider = SplashModule_ProvidePresenterFactory.create(builder.splashModule, this.splashPresenterProvider);
            // The activity receives the presenter produced by splashPresenterFactoryProvider,
            // which wraps splashPresenterProvider through splashModule.
            this.splashActivityInjector = SplashActivity_MembersInjector.create(this.splashPresenterFactoryProvider);
        }

        /**
         * Applies the injector built in initialize; a SplashComponent is built fresh for each
         * seeded activity.
         */
        @Override
        public void inject(SplashActivity activity) {
            this.splashActivityInjector.injectMembers(activity);
        }
    }

    /**
     * Inner class for the same reason as SplashComponentBuilder. The MapComponent it builds also
     * reaches the parent's providers.
     */
    private final class MapComponentBuilder extends MainActivityModule.MainActivitySubcomponentBuilder.MainActivitySubcomponentBaseBuilder {
        private MapModule mapModule;
        private MainActivity mapActivity;

        public void setActivity(MainActivity activity) {
            this.mapActivity = Preconditions.checkNotNull(activity);
        }

        @Override
        public MainActivityModule.MainActivitySubcomponentBuilder build() {
            if (mapModule == null) {
                this.mapModule = new MapModule();
            }
            if (mapActivity == null) {
                throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
            }

            return new MapComponent(this);
        }

        @Override
        public void seedInstance(MainActivity instance) {
            setActivity(instance);
        }
    }

    /**
     * Apart from the activity's presenter, this graph keeps its own fragment dispatcher. The three
     * fragment builders are inner classes of this component.
     */
    private final class MapComponent implements MainActivityModule.MainActivitySubcomponentBuilder {
        private MembersInjector<MainActivity> mapActivityInjector;
        private Provider<ProfileSubcomponent.ProfileComponent.ProfileComponentBuilder> extraBuilderFactoryProvider;
        private Provider<Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>> activityFactoryMap;
        private Provider<PoiContract.PoiFragmentSubcomponent.Builder> poiBuilderFactoryProvider;
        private Provider<MapPresenterImpl<MapView2, MapInteractor>> mapPresenterProvider;
        private Provider<MapPresenter<MapView2, MapInteractor>> mapPresenterFactoryProvider;
        private Provider<MainInteractor> mainInteractorProvider;
        private Provider<AndroidInjector.Factory<? extends Fragment>> placeInfoBuilderProvider;
        private Provider<MapInteractor> mapInteractorProvider;
        private Provider<PlaceInfoContract.PlaceInfoContractView.ViewBase> placeInfoBuilderFactoryProvider;
        private Provider<AndroidInjector.Factory<? extends Fragment>> poiBuilderProvider;
        private Provider<AndroidInjector.Factory<? extends Fragment>> extraBuilderProvider;
        private Provider<DispatchingAndroidInjector<Fragment>> activityFactory;

        private MapComponent(MapComponentBuilder builder) {
            assert builder != null;
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final MapComponentBuilder builder) {
            // Only the parent's cacheProvider and interactorProvider feed the main interactor, so
            // this screen shares them with the other subcomponents.
            this.mainInteractorProvider = MainInteractorFactory.create(MembersInjectors.noOp(), AppComponent2.this.cacheProvider, AppComponent2.this.interactorProvider);
            this.mapInteractorProvider = MapModule_ProvideMainInteractorFactory.create(builder.mapModule, this.mainInteractorProvider);
            this.mapPresenterProvider = MapPresenter_Factory.create(MembersInjectors.noOp(), this.mapInteractorProvider, AppComponent2.this.schedulerProvider, AppComponent2.this.analyticsProvider);
            this.mapPresenterFactoryProvider = MapModule_ProvideMainPresenterFactory.create(builder.mapModule, this.mapPresenterProvider);

            // Like the activity builders: no memoization, so each fragment injection gets its own
            // PlaceInfoComponentBuilder.
            this.placeInfoBuilderFactoryProvider = new dagger.internal.Factory<PlaceInfoContract.PlaceInfoContractView.ViewBase>() {
                @Override
                @SuppressWarnings("unchecked")
                public PlaceInfoContract.PlaceInfoContractView.ViewBase get() {
                    return new PlaceInfoComponentBuilder();
                }
            };
            this.placeInfoBuilderProvider = (Provider) this.placeInfoBuilderFactoryProvider;

            this.poiBuilderFactoryProvider = new dagger.internal.Factory<PoiContract.PoiFragmentSubcomponent.Builder>() {
                @Override
                @SuppressWarnings("unchecked")
                public PoiContract.PoiFragmentSubcomponent.Builder get() {
                    return new PoiComponentBuilder();
                }
            };
            this.poiBuilderProvider = (Provider) this.poiBuilderFactoryProvider;

            this.extraBuilderFactoryProvider = new dagger.internal.Factory<ProfileSubcomponent.ProfileComponent.ProfileComponentBuilder>() {
                @Override
                @SuppressWarnings("unchecked")
                public ProfileSubcomponent.ProfileComponent.ProfileComponentBuilder get() {
                    return new ExtraScreenComponentBuilder();
                }
            };
            this.extraBuilderProvider = (Provider) this.extraBuilderFactoryProvider;

            // Three fragment classes keyed the same way as the activity map. Example: a
            // PoiFragment resolves poiBuilderProvider, which yields a new PoiComponentBuilder.
            this.activityFactoryMap = MapProviderFactory.<Class<? extends Fragment>, AndroidInjector.Factory<? extends Fragment>>builder(3).put(PlaceInfoFragment.class, this.placeInfoBuilderProvider).put(PoiFragment.class, this.poiBuilderProvider).put(ProfileFragment.class, this.extraBuilderProvider).build();

            // The dispatcher is scoped to this MapComponent, so fragment lookups go through the
            // map built in this initialize.
            this.activityFactory = DispatchingAndroidInjector_Factory.create(this.activityFactoryMap);

            // MainActivity receives both its presenter and the fragment dispatcher, so the
            // fragment map must be assigned before this line.
            this.mapActivityInjector = MainActivity_MembersInjector.create(this.mapPresenterFactoryProvider, this.activityFactory);
        }

        @Override
        public void inject(MainActivity activity) {
            this.mapActivityInjector.injectMembers(activity);
        }

        /**
         * Nested inside MapComponent. The PoiComponent it builds reads providers from
         * AppComponent2.this, not from MapComponent.
         */
        private final class PoiComponentBuilder extends PoiContract.PoiFragmentSubcomponent.Builder {
            private PoiCasts poiCasts;
            private PoiFragment poiFragment;

            public void setFragment(PoiFragment fragment) {
                this.poiFragment = Preconditions.checkNotNull(fragment);
            }

            @Override
            public PoiContract.PoiFragmentSubcomponent build() {
                // poiCasts plays the module role: it is defaulted when unset and passed to
                // InteractorFactory and PresenterFactory.
                if (this.poiCasts == null) {
                    this.poiCasts = new PoiCasts();
                }
                if (poiFragment == null) {
                    throw new IllegalStateException(PoiFragment.class.getCanonicalName() + " must be set");
                }

                return new PoiComponent(this);
            }

            @Override
            public void seedInstance(PoiFragment instance) {
                setFragment(instance);
            }
        }

        /**
         * Fragment-scoped graph; a new one is built each time a PoiFragment is seeded and built.
         */
        private final class PoiComponent implements PoiContract.PoiFragmentSubcomponent {
            private Provider<PoiInteractorImpl> poiInteractorImplProvider;
            private Provider<PoiPresenterImpl<PoiView, PoiInteractor>> poiPresenterProvider;
            private Provider<PoiInteractor> poiInteractorProvider;
            private MembersInjector<PoiFragment> poiFragmentInjector;
            private Provider<PoiPresenter<PoiView, PoiInteractor>> poiPresenterFactoryProvider;

            private PoiComponent(PoiComponentBuilder builder) {
                assert builder != null;
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final PoiComponentBuilder builder) {
                // The parent's memoized interactorProvider and cacheProvider are passed in the
                // order this factory's create takes them.
                this.poiInteractorImplProvider = PoiInteractorFactory.create(MembersInjectors.noOp(), AppComponent2.this.interactorProvider, AppComponent2.this.cacheProvider);
                this.poiInteractorProvider = InteractorFactory.create(builder.poiCasts, this.poiInteractorImplProvider);
                this.poiPresenterProvider = PoiPresenterFactory.create(MembersInjectors.noOp(), this.poiInteractorProvider, AppComponent2.this.schedulerProvider, AppComponent2.this.analyticsProvider);
                this.poiPresenterFactoryProvider = PresenterFactory.create(builder.poiCasts, this.poiPresenterProvider);
                this.poiFragmentInjector = PoiFragmentMembersInjector.create(this.poiPresenterFactoryProvider);
            }

            @Override
            public void inject(PoiFragment fragment) {
                this.poiFragmentInjector.injectMembers(fragment);
            }
        }

        /**
         * The builder's base type is PlaceInfoContract.PlaceInfoContractView.ViewBase; it still
         * follows the seed-then-build sequence.
         */
        private final class PlaceInfoComponentBuilder extends PlaceInfoContract.PlaceInfoContractView.ViewBase {
            private PlaceInfoModule placeInfoModule;
            private PlaceInfoFragment placeInfoFragment;

            public void setFragment(PlaceInfoFragment fragment) {
                this.placeInfoFragment = Preconditions.checkNotNull(fragment);
            }

            @Override
            public PlaceInfoContract.PlaceInfoContractView build() {
                // placeInfoModule is created on demand; both ProvideInteractorFactory and
                // ProvidePresenterFactory read it in initialize.
                if (this.placeInfoModule == null) {
                    this.placeInfoModule = new PlaceInfoModule();
                }
                if (placeInfoFragment == null) {
                    throw new IllegalStateException(PlaceInfoFragment.class.getCanonicalName() + " must be set");
                }

                return new PlaceInfoComponent(this);
            }

            @Override
            public void seedInstance(PlaceInfoFragment instance) {
                setFragment(instance);
            }
        }

        /**
         * Builds the place-info presenter over a repository that uses the parent's shared
         * providers.
         */
        private final class PlaceInfoComponent implements PlaceInfoContract.PlaceInfoContractView {
            private MembersInjector<PlaceInfoFragment> placeInfoFragmentInjector;
            private Provider<PlaceInfoPresenterImpl<PlaceInfoView, PlaceInfoRepository>> placeInfoPresenterProvider;
            private Provider<PlaceInfoPresenter<PlaceInfoView, PlaceInfoRepository>> placeInfoPresenterFactoryProvider;
            private Provider<PlaceInfoRepositoryImpl> placeInfoRepositoryImplProvider;
            private Provider<PlaceInfoRepository> placeInfoRepositoryProvider;

            private PlaceInfoComponent(PlaceInfoComponentBuilder builder) {
                assert builder != null;
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final PlaceInfoComponentBuilder builder) {
                // Dependencies come straight from AppComponent2, which reaches past the enclosing
                // MapComponent.
                this.placeInfoRepositoryImplProvider = PlaceInfoRepositoryFactory.create(MembersInjectors.noOp(), AppComponent2.this.interactorProvider, AppComponent2.this.cacheProvider);
                this.placeInfoRepositoryProvider = ProvideInteractorFactory.create(builder.placeInfoModule, this.placeInfoRepositoryImplProvider);
                this.placeInfoPresenterProvider = PlaceInfoPresenterFactory.create(MembersInjectors.noOp(), this.placeInfoRepositoryProvider, AppComponent2.this.schedulerProvider, AppComponent2.this.analyticsProvider);
                this.placeInfoPresenterFactoryProvider = ProvidePresenterFactory.create(builder.placeInfoModule, this.placeInfoPresenterProvider);
                // PanelMembersInjector is the injector that fills PlaceInfoFragment; it uses the
                // wrapped presenter provider.
                this.placeInfoFragmentInjector = PanelMembersInjector.create(this.placeInfoPresenterFactoryProvider);
            }

            @Override
            public void inject(PlaceInfoFragment fragment) {
                this.placeInfoFragmentInjector.injectMembers(fragment);
            }
        }

        /**
         * ProfileFragment is built through this builder; profileModule is defaulted the same way
         * as in the other fragment builders.
         */
        private final class ExtraScreenComponentBuilder extends ProfileSubcomponent.ProfileComponent.ProfileComponentBuilder {
            private ProfileModule profileModule;
            private ProfileFragment profileFragment;

            public void setFragment(ProfileFragment fragment) {
                this.profileFragment = Preconditions.checkNotNull(fragment);
            }

            @Override
            public ProfileSubcomponent.ProfileComponent build() {
                // Defaulting profileModule lets seedInstance be the only required call before
                // build.
                if (this.profileModule == null) {
                    this.profileModule = new ProfileModule();
                }
                if (profileFragment == null) {
                    throw new IllegalStateException(ProfileFragment.class.getCanonicalName() + " must be set");
                }

                return new ExtraScreenComponent(this);
            }

            @Override
            public void seedInstance(ProfileFragment instance) {
                setFragment(instance);
            }
        }

        /**
         * Profile fragment graph. Its API provider takes the parent's context, cache and
         * interactor providers.
         */
        private final class ExtraScreenComponent implements ProfileSubcomponent.ProfileComponent {
            private MembersInjector<ProfileFragment> profileFragmentInjector;
            private Provider<ProfileRepository> profileRepositoryProvider;
            private Provider<ProfilePresenter<ProfileView, ProfileRepository>> profilePresenterFactoryProvider;
            private Provider<ProfilePresenterImpl<ProfileView, ProfileRepository>> profilePresenterProvider;
            private Provider<ProfileApi> profileApiProvider;

            private ExtraScreenComponent(ExtraScreenComponentBuilder builder) {
                assert builder != null;
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final ExtraScreenComponentBuilder builder) {
                // Mirrors the splash interactor wiring: noOp member injection plus three memoized
                // parent providers.
                this.profileApiProvider = ProfileApiFactory.create(MembersInjectors.noOp(), AppComponent2.this.contextProvider, AppComponent2.this.cacheProvider, AppComponent2.this.interactorProvider);
                this.profileRepositoryProvider = ProfileRepositoryFactory.create(builder.profileModule, this.profileApiProvider);
                this.profilePresenterProvider = ProfilePresenterFactory.create(MembersInjectors.noOp(), this.profileRepositoryProvider, AppComponent2.this.schedulerProvider, AppComponent2.this.analyticsProvider);
                this.profilePresenterFactoryProvider = ProvideProfilePresenterFactory.create(builder.profileModule, this.profilePresenterProvider);
                this.profileFragmentInjector = ProfileFragment_MembersInjector.create(this.profilePresenterFactoryProvider);
            }

            @Override
            public void inject(ProfileFragment fragment) {
                this.profileFragmentInjector.injectMembers(fragment);
            }
        }
    }

    /**
     * Inner class so LoginComponent can reach AppComponent2's cacheProvider and
     * interactorProvider.
     */
    private final class LoginComponentBuilder extends LoginActivityModule.LoginActivitySubcomponentBuilder.LoginActivitySubcomponentBaseBuilder {
        private LoginModule loginModule;
        private LoginActivity loginActivity;

        public void setActivity(LoginActivity activity) {
            this.loginActivity = Preconditions.checkNotNull(activity);
        }

        @Override
        public LoginActivityModule.LoginActivitySubcomponentBuilder build() {
            // loginModule feeds both LoginInteractorFactory and the module-level presenter
            // factory.
            if (this.loginModule == null) {
                this.loginModule = new LoginModule();
            }
            if (loginActivity == null) {
                throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
            }

            return new LoginComponent(this);
        }

        @Override
        public void seedInstance(LoginActivity instance) {
            setActivity(instance);
        }
    }

    /**
     * Activity-scoped login graph, built once per seeded LoginActivity.
     */
    private final class LoginComponent implements LoginActivityModule.LoginActivitySubcomponentBuilder {
        private Provider<LoginContract<LoginView, LoginDataSource>> loginPresenterFactoryProvider;
        private Provider<LoginPresenter<LoginView, LoginDataSource>> loginPresenterProvider;
        private Provider<LoginDataSource> loginModelProvider;
        private Provider<LoginRepository> loginRepositoryProvider;
        private MembersInjector<LoginActivity> loginActivityInjector;

        private LoginComponent(LoginComponentBuilder builder) {
            assert builder != null;
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final LoginComponentBuilder builder) {
            // Only cacheProvider and interactorProvider come from the parent; the context is not
            // passed here.
            this.loginRepositoryProvider = LoginRepositoryFactory.create(MembersInjectors.noOp(), AppComponent2.this.cacheProvider, AppComponent2.this.interactorProvider);
            this.loginModelProvider = LoginInteractorFactory.create(builder.loginModule, this.loginRepositoryProvider);
            this.loginPresenterProvider = LoginPresenterFactory.create(MembersInjectors.noOp(), this.loginModelProvider, AppComponent2.this.schedulerProvider, AppComponent2.this.analyticsProvider);
            // Fully qualified because the simple name LoginPresenterFactory is already imported
            // from the presenter package, and a second import of that name would not compile.
            this.loginPresenterFactoryProvider = ir.norsaria.app.login.LoginPresenterFactory.create(builder.loginModule, this.loginPresenterProvider);
            this.loginActivityInjector = LoginActivity_MembersInjector.create(this.loginPresenterFactoryProvider);
        }

        /**
         * Fills the activity's presenter through loginActivityInjector; it must run on a component
         * returned by build.
         */
        @Override
        public void inject(LoginActivity activity) {
            this.loginActivityInjector.injectMembers(activity);
        }
    }
}
