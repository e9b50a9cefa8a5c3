// Stand-in for Play services' LocationServices: the real fused provider and settings check live in
// the Play services app on a device. Here both are answered by android.location.LocationManager:
// - FusedLocationApi.requestLocationUpdates registers the listener with every GPS or network
//   provider the LocationManager has and forwards their fixes (on the main looper) while the
//   client is connected; asking again with the same listener replaces the earlier request;
// - getLastLocation is the newest LocationManager.getLastKnownLocation over all providers;
// - SettingsApi.checkLocationSettings answers SUCCESS when the GPS or network provider is
//   enabled, else RESOLUTION_REQUIRED.
// Results are handed to their callbacks on the main looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new ManagerFusedApi();
    public static final SettingsApi SettingsApi = new ManagerSettingsApi();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationServices() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A result that is already there; its callback is called on the main looper. */
    private static final class ReadyResult<R extends Result> extends PendingResult<R> {

        private final R result;

        ReadyResult(R result) {
            this.result = result;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super R> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    private static final class ManagerFusedApi implements FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            Location newest = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        @Override
        public synchronized PendingResult<Status> requestLocationUpdates(final GoogleApiClient client,
                                                                         LocationRequest request,
                                                                         final LocationListener listener) {
            removeLocationUpdates(client, listener);
            LocationManager manager = locationManager(client);
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (client.isConnected()) {
                        listener.onLocationChanged(location);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    // Only the interval reaches LocationManager: this stub ignores the request's
                    // priority and fastest interval, and fixes always arrive on the main looper,
                    // whereas Play services delivers them on the looper of the calling thread.
                    manager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder, Looper.getMainLooper());
                }
            }
            registered.put(listener, forwarder);
            return new ReadyResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
        }

        @Override
        public synchronized PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forwarder = registered.remove(listener);
            if (forwarder != null) {
                locationManager(client).removeUpdates(forwarder);
            }
            return new ReadyResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
        }
    }

    private static final class ManagerSettingsApi implements SettingsApi {

        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                           LocationSettingsRequest request) {
            // This stub ignores the LocationSettingsRequest and asks only whether either provider
            // is on; Play services checks the settings against the location requests the settings
            // request contains.
            LocationManager manager = locationManager(client);
            boolean anyEnabled = false;
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                    anyEnabled = true;
                }
            }
            int code = anyEnabled ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
            return new ReadyResult<>(new LocationSettingsResult(new Status(code)));
        }
    }
}
