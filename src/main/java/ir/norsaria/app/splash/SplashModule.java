/*
 * Binds the concrete splash presenter and interactor to their interface types. Each provider
 * method checks its argument for null and returns that same object, so anyone asking for the
 * interface receives the instance built by the matching factory.
 */
package ir.norsaria.app.splash;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.splash.interactor.SplashInteractor;
import ir.norsaria.app.splash.interactor.SplashMvpInteractor;
import ir.norsaria.app.splash.presenter.SplashMvpPresenter;
import ir.norsaria.app.splash.presenter.SplashPresenter;
import ir.norsaria.app.splash.view.SplashView;

/**
 * Exposes the splash interactor and presenter through their interfaces.
 */
public final class SplashModule {

    /**
     * This is an upcast only: no new presenter is created, and the generic arguments stay fixed to
     * SplashView and SplashMvpInteractor.
     */
    public final SplashMvpPresenter<SplashView, SplashMvpInteractor> providePresenter(
            SplashPresenter<SplashView, SplashMvpInteractor> splashPresenter) {
        Intrinsics.checkParameterIsNotNull(splashPresenter, "splashPresenter");
        return splashPresenter;
    }

    public final SplashMvpInteractor provideSplashInteractor(
            SplashInteractor splashInteractor) {
        Intrinsics.checkParameterIsNotNull(splashInteractor, "splashInteractor");
        return splashInteractor;
    }

}
