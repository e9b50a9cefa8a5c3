package ir.norsaria.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.norsaria.app.util.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationReceiver extends BroadcastReceiver {
    /**
     * Shared by all receiver instances; removeListener drops one, and one added twice is
     * notified twice.
     */
    private static List<LocationListener2> listeners = new ArrayList<>();

    public interface LocationListener2 {
        void onGpsDisabled();

        void onGpsEnabled();
    }

    public static void addListener(LocationListener2 listener) {
        if (listeners == null)
            listeners = new ArrayList<>();

        listeners.add(listener);
    }

    public static void removeListener(LocationListener2 listener) {
        if (listeners != null)
            listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            LocationHelper locationHelper = new LocationHelper(context);
            // A LocationHelper is built per broadcast; every listener gets exactly one of the two
            // callbacks, in the order added.
            if (locationHelper.isGpsEnabled() && listeners != null) {
                for (LocationListener2 listener : listeners) {
                    listener.onGpsEnabled();
                }
            } else if (listeners != null) {
                for (LocationListener2 listener : listeners) {
                    listener.onGpsDisabled();
                }
            }
        }
    }
}
