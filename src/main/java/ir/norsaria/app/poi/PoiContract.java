package ir.norsaria.app.poi;

import dagger.android.AndroidInjector;

import ir.norsaria.app.poi.view.PoiFragment;

public abstract class PoiContract {

    /**
     * Ties the presenter contract to PoiFragment as its view type.
     */
    public interface Presenter extends AndroidInjector<PoiFragment> {
        public abstract class PresenterBase extends AndroidInjector.Builder<PoiFragment> {

        }
    }

}
