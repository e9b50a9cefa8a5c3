/*
 * Contract between the splash screen and its presenter: the presenter calls these methods, and the
 * activity implementing SplashView decides how each one looks.
 */
package ir.norsaria.app.splash.view;

import ir.norsaria.app.trip.response.AppConfig;
import ir.norsaria.app.ui.base.ProgressView;

/**
 * What SplashPresenter shows while the app starts: loading, the update dialog, the retry control,
 * and the way on to the main screen.
 */
public interface SplashView extends ProgressView {
    void showLoading();

    void hideLoading(String message);

    /**
     * Shows the config (update) dialog; with forceUpdate the user cannot go on without updating.
     * The config is null when the request failed with a non-network error.
     */
    void showConfigDialog(AppConfig config, boolean forceUpdate);

    void showRetry();

    void openMainActivity();
}
