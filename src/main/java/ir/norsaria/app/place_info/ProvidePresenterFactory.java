/*
 * Supplies a PlaceInfoPresenter on each get() call: the provider yields a PlaceInfoPresenterImpl,
 * and PlaceInfoModule.providePresenter returns it under its presenter interface type. Nothing is
 * cached here, so whether repeated calls share one presenter depends on the provider that is
 * passed in.
 */
package ir.norsaria.app.place_info;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.norsaria.app.place_info.presenter.PlaceInfoPresenter;
import ir.norsaria.app.place_info.presenter.PlaceInfoPresenterImpl;
import ir.norsaria.app.place_info.view.PlaceInfoView;
import javax.inject.Provider;

public final class ProvidePresenterFactory implements Factory<PlaceInfoPresenter<PlaceInfoView, ir.norsaria.app.place_info.interactor.PlaceInfoRepository>> {
	private static final boolean $assertionsOff;
	private final PlaceInfoModule module;
	private final Provider<PlaceInfoPresenterImpl<PlaceInfoView, ir.norsaria.app.place_info.interactor.PlaceInfoRepository>> provider;
	
	static {
		// Fixed to true, so the constructor's null checks never throw; a null module or provider
		// is stored as is and fails only when get() is called.
		$assertionsOff = true;
	}
	
	public ProvidePresenterFactory(PlaceInfoModule module,
	                               Provider<PlaceInfoPresenterImpl<PlaceInfoView, ir.norsaria.app.place_info.interactor.PlaceInfoRepository>> provider) {
		if (!$assertionsOff && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!$assertionsOff && provider == null) {
			throw new AssertionError();
		}
		this.provider = provider;
	}
	
	public static Factory<PlaceInfoPresenter<PlaceInfoView, ir.norsaria.app.place_info.interactor.PlaceInfoRepository>> create(
			PlaceInfoModule module,
			Provider<PlaceInfoPresenterImpl<PlaceInfoView, ir.norsaria.app.place_info.interactor.PlaceInfoRepository>> provider) {
		// Static entry point that wraps the constructor and hands back the factory under its
		// Factory type.
		return new ProvidePresenterFactory(module, provider);
	}
	
	public PlaceInfoPresenter<PlaceInfoView, ir.norsaria.app.place_info.interactor.PlaceInfoRepository> getPresenter() {
		// The provider's instance goes through providePresenter unchanged, and checkNotNull throws
		// a NullPointerException carrying this message if the result is null.
		return Preconditions.checkNotNull(module.providePresenter(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}
	
	@Override
	public PlaceInfoPresenter<PlaceInfoView, ir.norsaria.app.place_info.interactor.PlaceInfoRepository> get() {
		return getPresenter();
	}
}
