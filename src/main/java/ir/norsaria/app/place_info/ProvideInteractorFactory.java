/*
 * Supplies a PlaceInfoRepository on each get() call by taking a PlaceInfoRepositoryImpl from the
 * provider and passing it through PlaceInfoModule.provideInteractor. Nothing is cached here, so
 * whether repeated calls share one object depends on the provider that is passed in.
 */
package ir.norsaria.app.place_info;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideInteractorFactory implements Factory<ir.norsaria.app.place_info.interactor.PlaceInfoRepository> {
	private static final boolean $assertionsOff;
	private final PlaceInfoModule module;
	private final Provider<ir.norsaria.app.place_info.interactor.PlaceInfoRepositoryImpl> provider;
	
	static {
		// Fixed to true, so the constructor's null checks never throw; a null module or provider
		// is stored as is and fails only when get() is called.
		$assertionsOff = true;
	}
	
	public ProvideInteractorFactory(PlaceInfoModule module,
	                                Provider<ir.norsaria.app.place_info.interactor.PlaceInfoRepositoryImpl> provider) {
		if (!$assertionsOff && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!$assertionsOff && provider == null) {
			throw new AssertionError();
		}
		this.provider = provider;
	}
	
	public static Factory<ir.norsaria.app.place_info.interactor.PlaceInfoRepository> create(PlaceInfoModule module,
	                                                                        Provider<ir.norsaria.app.place_info.interactor.PlaceInfoRepositoryImpl> provider) {
		// Static entry point that wraps the constructor and hands back the factory under its
		// Factory type.
		return new ProvideInteractorFactory(module, provider);
	}
	
	public ir.norsaria.app.place_info.interactor.PlaceInfoRepository getInteractor() {
		// checkNotNull throws a NullPointerException carrying this message if the module returns
		// null.
		return Preconditions.checkNotNull(module.provideInteractor(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}
	
	@Override
	public ir.norsaria.app.place_info.interactor.PlaceInfoRepository get() {
		return getInteractor();
	}
}
