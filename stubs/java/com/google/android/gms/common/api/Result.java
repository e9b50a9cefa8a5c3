// Stand-in for Play services' Result (the real services live in the Play services app on a
// device): anything a PendingResult hands over carries a Status.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
