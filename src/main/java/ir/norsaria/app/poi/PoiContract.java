/*
 * Declares the AndroidInjector subcomponent, with its builder, used to inject a PoiFragment; it
 * holds no state of its own.
 */
package ir.norsaria.app.poi;

import dagger.android.AndroidInjector;

import ir.norsaria.app.poi.view.PoiFragment;

public abstract class PoiContract {

    /**
     * The subcomponent that injects PoiFragment.
     */
    public interface PoiFragmentSubcomponent extends AndroidInjector<PoiFragment> {
        public abstract class Builder extends AndroidInjector.Builder<PoiFragment> {

        }
    }

}
