package ir.norsaria.app.poi;

import ir.norsaria.app.poi.view.PoiFragment;

public abstract class PoiContract {

    /**
     * Ties the presenter contract to PoiFragment as its view type.
     */
    public interface Presenter extends a.a.b_2<PoiFragment> {
        public abstract class PresenterBase extends a.a.b_2.a_2<PoiFragment> {

        }
    }

}
