// Stand-in for Play services' ResultCallback (the real services live in the Play services app on a
// device).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
