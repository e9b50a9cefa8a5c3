/*
 * A single shared Mapbox LocationEngine that takes fixes from the Google Play services fused
 * location API, shows them on the map through a LocationLayerPlugin, and moves the camera to the
 * user the first time a fix is known. initialize stores the Activity and map and checks
 * permission; activate builds and connects the GoogleApiClient; onConnected creates the preference
 * store and LocationHelper, asks for updates and builds the layer. Fixes then reach
 * onLocationChanged, which feeds the layer, saves them as "lat,long" in preferences and calls
 * updateUserLocationView once while the screen state is NORMAL. Fixes are handled only while
 * storeState.isGpsEnabled() returns false.
 */
package ir.norsaria.app.map.view.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.plugins.locationlayer.LocationLayerOptions;
import com.mapbox.mapboxsdk.plugins.locationlayer.LocationLayerPlugin;
import com.mapbox.mapboxsdk.plugins.locationlayer.modes.RenderMode;
import com.norsaria.internalcomponent.navigation.StateMachine;
import com.norsaria.internalcomponent.navigation.types.ScreenState;
import ir.norsaria.app.network.cookie.PreferenceStore;
import ir.norsaria.app.receiver.LocationReceiver;
import ir.norsaria.app.util.LocationHelper;
import timber.log.Timber;

public class CustomLocationEngine extends LocationEngine implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, LocationReceiver.LocationListener2 {

    /**
     * The one shared engine; it keeps the Activity and MapView given to initialize until a later
     * initialize call replaces them.
     */
    @SuppressLint("StaticFieldLeak")
    private static CustomLocationEngine instance;
    private Activity activity;
    private MapView mapView ;
    private LocationLayerPlugin locationLayerPlugin;
    private GoogleApiClient googleApiClient;
    private MapboxMap mapboxMap;
    private PreferenceStore locationStore;
    private LocationManager locationManager;
    private LocationHelper storeState;
    private EngineListener listener;
    /**
     * Set once the camera has been sent to the user; getLastLocation and onLocationChanged check
     * it, so the automatic centering happens only the first time in this class.
     */
    private boolean locationShown = false;
    /**
     * Built on the first requestLocationUpdates call and reused by every later one.
     */
    private LocationRequest locationRequest = null;

    private int defaultPriority = 2;
    private int defaultWaitTime = 2 * 1000;
    /**
     * With a 1000 ms interval, fixes normally come about once a second, but the 100 ms fastest
     * interval lets the fused provider deliver them up to ten times a second.
     */
    private int updateInterval = 1000;   // update location every 1sec
    private int fastestInterval = 100;

    /**
     * Newest fix, from onLocationChanged or the fallback in getLastLocation; null until one is
     * known, and updateUserLocationView needs it to move the camera.
     */
    private Location lastLocation;

    /**
     * Return a singleton instance of the LocationEngine.
     *
     */
    public static synchronized CustomLocationEngine getInstance() {
        // The constructor takes nothing, so initialize must run before any method that reads
        // activity, mapView or mapboxMap.
        if(instance == null ){
            instance =  new CustomLocationEngine() ;
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    private void requestPermission(){
        // Dexter asks for fine location only; on a grant, activate connects the client and
        // onConnected carries on the setup.
        Dexter
                .withActivity(activity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        instance.activate();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A permanent denial answers at once without a dialog; asking again would loop.
                        if (!response.isPermanentlyDenied())
                        requestPermission();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing at once shows the system dialog without any rationale screen
                        // of its own.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Parses the "lat,long" string saved by updateUserLocationView and onLocationChanged, e.g.
     * "12.5,34.25" gives latitude 12.5 and longitude 34.25; a string of one character or less
     * after trimming gives null. It reads locationStore, which exists only after onConnected.
     */
    private Location getLastStoredLocation(){
        Timber.d("CustomLocationEngine getLastStoreLocation");
        if(locationStore.getLastLocation().trim().length() > 1){
            Timber.d("CustomLocationEngine getLastStoreLocation = "+ locationStore.getLastLocation());
            String[] latLong = locationStore.getLastLocation().split(",");
            if(latLong[0].trim().length() > 1 ){
                Location location = new Location("getLastStoreLocation");
                location.setLatitude(Double.valueOf(latLong[0]));
                location.setLongitude(Double.valueOf(latLong[1]));
                return location;
            }
        }
        return null;
    }

    /**
     * Method to activate the location engine
     */
    @Override
    public void activate() {
        Timber.d("CustomLocationEngine active");
        // The client is built once, and only after initialize has given an Activity; later calls
        // just connect it again when it is not connected, and onConnected follows asynchronously.
        if(activity!= null && googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        }
        if(googleApiClient!= null && !googleApiClient.isConnected())
            googleApiClient.connect();
    }

    /**
     * Method to initialize the location engine
     */
    public void initialize(Activity context, MapView mapView, MapboxMap mapboxMap){
        // A new map (the screen was made again) gets its own location layer: the old one is
        // dropped, and connecting again builds the layer on the new map.
        if (locationLayerPlugin != null && this.mapView != mapView) {
            locationLayerPlugin.onStop();
            locationLayerPlugin = null;
            // googleApiClient is not null here, because the plugin is made only in onConnected,
            // which needs a built client.
            googleApiClient.disconnect();
        }
        this.activity = context;
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
            // Either fine or coarse location is enough to go on; when neither is granted,
            // activation waits for the grant callback in requestPermission.
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this.activity , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.app.ActivityCompat.checkSelfPermission(this.activity , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Request permission
                requestPermission();
                return;
            }
        // Execute engine active
        instance.activate();
    }

    /**
     * Method to set the location listener.
     *
     */
    public void setListener(EngineListener listener){
        this.listener = listener;
    }

    /**
     * Method to deactivate the location engine
     */
    @Override
    public void deactivate() {
        // The client and plugin objects are kept, so a later activate reconnects the same client
        // and onConnected restarts the layer.
        if (googleApiClient != null)
            googleApiClient.disconnect();
        if(locationLayerPlugin != null)
            locationLayerPlugin.onStop();
    }

    @Override
    public boolean isConnected() {
        return googleApiClient.isConnected();
    }

    /**
     * Return the last known location
     *
     */
    @Override
    public Location getLastLocation() {
        Timber.d("CustomLocationEngine getLastLocation");
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.app.ActivityCompat.checkSelfPermission(activity , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
                return null;
            }
        // The fallback runs only when connected and isGpsEnabled() is false; otherwise the method
        // returns whatever lastLocation already holds. It prefers the helper's last known location
        // and then the saved preference string.
        if(googleApiClient.isConnected() && !storeState.isGpsEnabled()){
            lastLocation = storeState.getLastKnownLocation() != null ? storeState.getLastKnownLocation() : getLastStoredLocation();
            // Without a fix yet the updates already asked for bring it (onLocationChanged); asking
            // again here would loop through updateUserLocationView and requestLocationUpdates.
            if(!locationShown && lastLocation != null && StateMachine.getInstance().getCurrentState().getState() == ScreenState.NORMAL)
                updateUserLocationView();
        }
        return lastLocation;
    }

    @Override
    public void requestLocationUpdates() {
        Timber.d("CustomLocationEngine requestLocationUpdates");
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.app.ActivityCompat.checkSelfPermission(activity , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
                return;
            }
        if (locationRequest == null) {
            Timber.d("CustomLocationEngine createRequest");
            locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(updateInterval)
                    .setFastestInterval(fastestInterval);
        }
        // When not yet connected nothing is asked for; onConnected calls this method again once
        // the connection is up.
        if(googleApiClient.isConnected()){
            Timber.d("CustomLocationEngine setRequest");
            PendingResult<Status> result = LocationServices.FusedLocationApi
                    .requestLocationUpdates(googleApiClient, locationRequest, this);
            // After the request is registered, a fallback fix is read through getLastLocation, so
            // the map can be centered before the first update arrives.
            result.setResultCallback(status -> {
                Timber.d("CustomLocationEngine requestResultCallback");
                if (!storeState.isGpsEnabled() && StateMachine.getInstance().getCurrentState().getState() == ScreenState.NORMAL) {
                    getLastLocation();
                }
            });
        }
    }

    @Override
    public void removeLocationUpdates() {
        Timber.d("CustomLocationEngine removeLocationListener");
        // Removing updates also disconnects; activate must run again to get fixes, and onConnected
        // then asks for updates again.
        if(googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    /*
    * Method to update the map view user location
    * */
    public void updateUserLocationView(){
        Timber.d("CustomLocationEngine updateUserLocationView");
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.app.ActivityCompat.checkSelfPermission(activity , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
                return;
            }
        if(!storeState.isGpsEnabled()){
                // Without a fix, updates are asked for instead; the first one reaches
                // onLocationChanged, which calls this method again while locationShown is false.
                if(lastLocation == null) {
                    Timber.d("CustomLocationEngine updateUserLocationView requestLocationUpdates");
                    requestLocationUpdates();
                    return;
                }
                CameraPosition centerPosition = new CameraPosition.Builder()
                        .target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
                        .zoom(17)
                        .build();

                // A 1 ms animation makes the move almost a jump; a cancelled move is tried again,
                // and a finished one tells the listener onLocationReady.
                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(centerPosition), 1 ,new MapboxMap.CancelableCallback() {
                    @Override
                    public void onCancel() {
                        updateUserLocationView();
                    }

                    @Override
                    public void onFinish() {
                        if(listener != null)
                            listener.onLocationReady();
                    }
                });
                // Set as soon as the animation starts, not when it ends, so a fix arriving during
                // the animation does not start a second one.
                locationShown = true;
                Timber.d("CustomLocationEngine updateUserLocationView setLastStoreLocation = "
                        + lastLocation.getLatitude() + "," + lastLocation.getLongitude());
                // Saved in the form getLastStoredLocation parses: latitude 12.5 and longitude
                // 34.25 are stored as "12.5,34.25".
                locationStore.setLastLocation(lastLocation.getLatitude() + "," + lastLocation.getLongitude());
        }
    }

    @Override
    public Type obtainType() {
        return Type.GOOGLE_PLAY_SERVICES;
    }

    @Override
    public void onGpsDisabled() {
        Timber.d("CustomLocationEngine enableGps");
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.app.ActivityCompat.checkSelfPermission(activity , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
                return;
            }
        requestLocationUpdates();
    }

    @Override
    public void onGpsEnabled() {
        Timber.d("CustomLocationEngine disableGps");
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        Timber.d("CustomLocationEngine onConnected");
        // Created here rather than in initialize. This is why getLastLocation(), requestLocationUpdates() callbacks and
        // onLocationChanged rely on a connection having happened first.
        locationStore = new PreferenceStore(activity,"norsaria");
        // From here on, the receiver's GPS callbacks reach onGpsDisabled and onGpsEnabled.
        LocationReceiver.addListener(this);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        storeState = new LocationHelper(activity);
        requestLocationUpdates();
        // The plugin is reused across reconnects unless initialize dropped it for a new map.
        if(locationLayerPlugin == null) {
            locationLayerPlugin = new LocationLayerPlugin(mapView, mapboxMap, this);
        }
        locationLayerPlugin.setLocationLayerEnabled(true);
        locationLayerPlugin.setRenderMode(RenderMode.COMPASS);
        LocationLayerOptions options = LocationLayerOptions.builder(activity)
                .minZoom(4d)
                .maxZoom(18.99d)
                .build();
        locationLayerPlugin.applyStyle(options);
        // lastLocation may still be null on the first connection, since no fix has arrived yet.
        if(listener != null)
            listener.onLocationInitialized(locationLayerPlugin, lastLocation);
        if(locationLayerPlugin!= null)
            locationLayerPlugin.onStart();
    }

    @Override
    public void onConnectionSuspended(int i) {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        Timber.d("CustomLocationEngine onLocationChanged");
        // While isGpsEnabled() is true, fixes are dropped entirely: not shown, not saved and not
        // kept in lastLocation.
        if(!storeState.isGpsEnabled()) {
            locationLayerPlugin.forceLocationUpdate(location);
            Timber.d("CustomLocationEngine onLocationChanged setLastStoreLocation = "
                    + location.getLatitude() + "," + location.getLongitude());
            locationStore.setLastLocation(location.getLatitude() + "," + location.getLongitude());
            lastLocation = location;
            // A fix that comes while the screen state is not NORMAL is kept, and the next fix
            // tries the centering again.
            if(!locationShown && StateMachine.getInstance().getCurrentState().getState() == ScreenState.NORMAL) {
                updateUserLocationView();
            }
        }
    }

    /**
         * Callback for the camera reaching the user location and for the location layer being set up
         *
         */
    public interface EngineListener {
        /**
         * Called after the camera animation to the user's fix finishes.
         */
        void onLocationReady();
        /**
         * Called on each connection, once the plugin is styled and before it starts.
         */
        void onLocationInitialized(LocationLayerPlugin plugin, Location location);
    }
}
