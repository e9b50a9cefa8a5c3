/*
 * Declares the Dagger Android injector for PlaceInfoFragment and the abstract builder Dagger uses
 * to create it.
 */
package ir.norsaria.app.place_info;

import dagger.android.AndroidInjector;
import ir.norsaria.app.place_info.view.PlaceInfoFragment;

public abstract class PlaceInfoContract {
	public interface PlaceInfoContractView extends AndroidInjector<PlaceInfoFragment> {
		abstract class ViewBase extends AndroidInjector.Builder<PlaceInfoFragment> {
		}
	}
}
