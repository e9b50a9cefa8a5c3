package ir.norsaria.app.map.view;

import com.mapbox.mapboxsdk.geometry.LatLng;

import ir.norsaria.app.ui.base.ProgressView;
import ir.norsaria.app.auth.NotificationResponse;

import java.util.ArrayList;

/**
 * Screen operations driven by the map presenter, on top of the progress handling inherited from
 * ProgressView.
 */
public interface MapView2 extends ProgressView {
    void hideKeyboard();
    void showProgress4();
    void hideProgress();
    void clearMap();
    LatLng getCameraCenter();
    void clearMarkers();
    void showMarkerTitle(LatLng marker, String title);
    void showMarkerWithIcon(LatLng latlng, int iconDrawableId);
    void showRoute(ArrayList<LatLng> latlngs, boolean isRedirect);
    void showSheet(boolean clear, NotificationResponse notificationResponse);
    void showMarker(LatLng position);
    void animateCameraToZoom(LatLng position, float zoom);
    String getSearchText();
    void setLoading(boolean loading);
    void openSpeechInput();
    void updateMarkerTitle(LatLng marker2, String estimate);
}
