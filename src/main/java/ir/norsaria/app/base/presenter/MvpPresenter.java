/*
 * Presenter contract: attach a view, read it back, and detach it when done.
 */
package ir.norsaria.app.base.presenter;

import ir.norsaria.app.data.manager.DataManager;
import ir.norsaria.app.ui.base.ProgressView;

public interface MvpPresenter<V extends ProgressView, I extends DataManager> {
    void setView(V v);

    V getView();

    void detachView();
}
