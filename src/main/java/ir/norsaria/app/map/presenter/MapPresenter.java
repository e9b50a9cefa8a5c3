/*
 * Presenter contract for the map screen, parameterised by its view and interactor types. It covers
 * marker and camera control, location handling, the search text, lifecycle resume and logout.
 */
package ir.norsaria.app.map.presenter;

import com.mapbox.mapboxsdk.geometry.LatLng;

import ir.norsaria.app.base.presenter.MvpPresenter;
import ir.norsaria.app.map.interactor.MapInteractor;
import ir.norsaria.app.map.view.MapView2;

public interface MapPresenter<V extends MapView2, I extends MapInteractor>
        extends MvpPresenter<V, I> {

    void refreshMap();


    void updateMapCamera();

    void showUserLocation();

    /**
     * iconRes is an int resource id, matching the int drawable id that MapView2.showMarkerWithIcon
     * expects.
     */
    void showMarker(LatLng latlng, int iconRes);

    void removeMarker(LatLng latlng);

    void updateMarkerTitle(LatLng latlng, String title);

    void animateCameraToZoom(LatLng latlng, float zoom);
    void showMarkerWithTitle(LatLng latlng, String title);
    void onResume();

    void logout();
    void clearMap();
    void selectLocation(LatLng location);
    LatLng getCurrentLocation();
    String getSearchText();
    /**
     * Receives the new map centre after the camera moves.
     */
    void onMapMoved(LatLng latLng);
}
