/*
 * Actions the splash view can request from its presenter: downloading the update, loading
 * categories, retrying the config request, or replaying every request that failed on the network.
 */
package ir.norsaria.app.splash.presenter;

import ir.norsaria.app.base.presenter.MvpPresenter;
import ir.norsaria.app.splash.interactor.SplashMvpInteractor;
import ir.norsaria.app.splash.view.SplashView;

public interface SplashMvpPresenter<V extends SplashView, I extends SplashMvpInteractor> extends MvpPresenter<V, I> {
    void downloadUpdate(String url);

    void fetchCategories();

    void retryAppConfig();

    void retryPendingRequests();

}
