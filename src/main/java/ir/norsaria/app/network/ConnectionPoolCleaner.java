/*
 * Singleton that cancels HTTP calls on the shared OkHttp client from ApiClientHolder. Requests
 * built on any other client are not touched.
 */
package ir.norsaria.app.network;

import java.util.Iterator;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class ConnectionPoolCleaner {
    public static final ConnectionPoolCleaner INSTANCE = new ConnectionPoolCleaner();

    private ConnectionPoolCleaner() {
    }

    // Cancels every call the shared client is currently running.
    public final void closeConnections() {
        OkHttpClient client = ApiClientHolder.INSTANCE.getClient();

        // Only calls already running are cancelled. Calls still waiting in the dispatcher's queue
        // are left alone.
        Iterator<Call> iterator = client.dispatcher().runningCalls().iterator();

        while(iterator.hasNext()) {
            Call call = iterator.next();
            call.cancel();
        }

    }
}
