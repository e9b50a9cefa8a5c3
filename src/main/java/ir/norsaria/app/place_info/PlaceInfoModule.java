/*
 * Maps the place-info implementation classes to their interface types: each method returns the
 * instance it is given unchanged, so the dependencies come with whatever built that instance.
 * ProvideInteractorFactory and ProvidePresenterFactory call these methods to serve the interface
 * types.
 */
package ir.norsaria.app.place_info;

import ir.norsaria.app.place_info.presenter.PlaceInfoPresenter;
import ir.norsaria.app.place_info.presenter.PlaceInfoPresenterImpl;
import ir.norsaria.app.place_info.view.PlaceInfoView;

public final class PlaceInfoModule {
	public ir.norsaria.app.place_info.interactor.PlaceInfoRepository provideInteractor(
			ir.norsaria.app.place_info.interactor.PlaceInfoRepositoryImpl interactor) {
		return interactor;
	}
	
	/**
	 * Exposes the PlaceInfoPresenterImpl instance as its PlaceInfoPresenter supertype.
	 */
	public PlaceInfoPresenter<PlaceInfoView, ir.norsaria.app.place_info.interactor.PlaceInfoRepository> providePresenter(
			PlaceInfoPresenterImpl<PlaceInfoView, ir.norsaria.app.place_info.interactor.PlaceInfoRepository> presenter) {
		return presenter;
	}
}
