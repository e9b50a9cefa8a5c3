/*
 * Contract for screens that show and hide a progress indicator.
 */
package ir.norsaria.app.ui.base;

public interface ProgressView {
    void hideProgress(String str);

    void showProgress();
}
