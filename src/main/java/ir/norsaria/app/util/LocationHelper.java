/*
 * Wraps Android location checks for one Context. It reads the system location mode, fetches the
 * last known fix, runs Google Play services' location-settings check, and shows a GPS alert that
 * can close itself. isGpsEnabled returns true only when getLocationMode reports the off mode, and
 * both ensureLocationEnabled and the alert's one-second poll branch on that result. The settings
 * prompt needs the stored Context to be an Activity.
 */
package ir.norsaria.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class LocationHelper {

    /**
     * Created anew by each requestLocationSettings call; the result callback reads this field to
     * disconnect.
     */
    private GoogleApiClient apiClient;
    private Context context;
    private LocationManager locationManager;

    public LocationHelper(Context context) {

        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns one of the Settings.Secure location-mode numbers: 0 off, 1 sensors only, 2 battery
     * saving, 3 high accuracy.
     */
    public static int getLocationMode(Context context) {
        int mode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return mode;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            // Before KitKat the mode comes from the allowed-providers list. "gps" and "network"
            // together give 3, "gps" alone gives 1, "network" alone gives 2, and an empty or other
            // list gives 0.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (TextUtils.isEmpty(locationProviders)) {
                return 0;
            } else {
                if (locationProviders.contains(LocationManager.GPS_PROVIDER) && locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    return 3;
                } else if (locationProviders.contains(LocationManager.GPS_PROVIDER)) {
                    return 1;
                } else if (locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    return 2;
                }
            }
        }
        return 0;
    }

    private void requestLocationSettings() {
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {

                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // A suspended connection is reopened straight away.
                        apiClient.connect();
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                }).build();
        apiClient.connect();

        // High-accuracy request, with an interval of 10000 ms and a fastest interval of 1000 ms.
        // It is used only to ask whether the current settings satisfy it.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Asks that the settings prompt always be shown when a change is needed.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();

                // Only RESOLUTION_REQUIRED leads to a prompt, and success or any other code goes
                // straight to the disconnect.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // ask the user to turn location on
                        try {
                            // The cast requires the helper's Context to be an Activity, and the
                            // outcome returns to that Activity's onActivityResult with request
                            // code 199. If the intent cannot be sent, no prompt appears.
                            status.startResolutionForResult((Activity) context, 199);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
                // The client served this one check only.
                apiClient.disconnect();
            }
        });
    }

    public void ensureLocationEnabled() {
        // The settings check runs only when isGpsEnabled is true, which by its code means the
        // location mode is off.
        if (isGpsEnabled())
            requestLocationSettings();
    }

    public void showGpsAlert(final Activity activity) {
        // Full-screen, non-cancelable alert, closed only by its two views or by the poll below.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(ir.norsaria.app.R.layout.dialog_gps_alert);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        View dialog_gps_tv_setting = dialog.findViewById(ir.norsaria.app.R.id.dialog_gps_tv_setting);
        View dialog_gps_tv_cancel = dialog.findViewById(ir.norsaria.app.R.id.dialog_gps_tv_cancel);

        dialog_gps_tv_cancel.setOnClickListener(v -> dialog.dismiss());

        dialog_gps_tv_setting.setOnClickListener(v -> {
            // The settings check is started first, and the alert is dismissed afterwards.
            ensureLocationEnabled();
            dialog.dismiss();
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

        // A Handler created without a looper argument binds to the calling thread's looper, so
        // call this method from a thread that has one, such as the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every 1000 ms the poll checks again while the alert is open and location is
                // still off. Once the alert is closed or the mode changes, it stops and dismisses
                // the alert.
                if (dialog.isShowing() && isGpsEnabled()) {
                    handler.postDelayed(this, 1000);
                } else {
                    handler.removeCallbacks(this);
                    dialog.dismiss();
                }
            }
        }, 1000);
    }

    public boolean isGpsEnabled() {

        int mode = getLocationMode(context);

        // Compares against LOCATION_MODE_OFF (0), so any mode from 1 to 3 gives false.
        return mode == Settings.Secure.LOCATION_MODE_OFF;
    }

    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation() {
        // Empty Criteria with enabledOnly set to true picks among the enabled providers without
        // any preference.
        String provider = locationManager.getBestProvider(new Criteria(), true);
        // With every provider disabled there is no best provider, and so no location.
        if (provider == null)
            return null;
        // The result may still be null when the chosen provider has no cached fix. The caller must
        // hold location permission, because the lint check is suppressed here.
        Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
        return lastKnownLocation;
    }
}
