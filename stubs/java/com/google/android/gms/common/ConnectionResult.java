// Stand-in for Play services' ConnectionResult: the real one comes from the Play services app on a
// device. The stand-in GoogleApiClient always connects, so none is ever produced; the type exists
// for the app's OnConnectionFailedListener.
package com.google.android.gms.common;

/**
 * This stub has no members; Play services' ConnectionResult carries an error code and can start a
 * resolution.
 */
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
