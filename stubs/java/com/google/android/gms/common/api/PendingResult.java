// Stand-in for Play services' PendingResult (the real services live in the Play services app on a
// device): a result that is handed to its callback on the main looper.
package com.google.android.gms.common.api;

/**
 * Play services' PendingResult also offers await and cancel; this stub has only the callback.
 */
public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
