/*
 * Contract the map screen's UI must fulfil for its presenter. It includes progress display,
 * markers and titles, camera moves, route drawing, a bottom sheet for a notification, drawer and
 * fragment navigation, and reading the camera centre and search text.
 */
package ir.norsaria.app.map.view;

import com.mapbox.mapboxsdk.geometry.LatLng;

import ir.norsaria.app.ui.base.ProgressView;
import ir.norsaria.app.auth.NotificationResponse;

import java.util.ArrayList;

public interface MapView2 extends ProgressView {
    void popFragment();
    void showPlaceInfo();
    void showPoiEditor();
    void clearMap();
    LatLng getCameraCenter();
    void showUserLocation();
    void showMarkerTitle(LatLng marker, String title);
    void showMarkerWithIcon(LatLng latlng, int iconDrawableId);
    /**
     * Takes the ordered route points plus a flag telling whether the route is being redrawn as a
     * redirect.
     */
    void showRoute(ArrayList<LatLng> latlngs, boolean isRedirect);
    void showSheet(boolean clear, NotificationResponse notificationResponse);
    void showMarker(LatLng position);
    void animateCameraToZoom(LatLng position, float zoom);
    String getSearchText();
    void setLoading(boolean loading);
    void toggleDrawer();
    /**
     * Carries the marker's position and the text to show as its title.
     */
    void updateMarkerTitle(LatLng marker2, String estimate);
}
