package ir.norsaria.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor;
import ir.norsaria.stub.server.ApiServer;

import java.util.function.BooleanSupplier;

/** What the tests share: the server stand-in the app is pointed at, and waiting for its answers. */
public final class Host {
    private Host() {
    }

    /**
     * Starts the API server stand-in and points the app's setting at it. Also forgets a permission
     * request an earlier test left pending: Dexter keeps one per process and refuses the next.
     */
    public static ApiServer startServer() {
        try {
            java.lang.reflect.Field dexter = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
            dexter.setAccessible(true);
            dexter.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ApiServer server = ApiServer.start();
        System.setProperty(ServerRedirectInterceptor.PROPERTY, server.baseUrl());
        return server;
    }

    public static void stopServer(ApiServer server) {
        System.clearProperty(ServerRedirectInterceptor.PROPERTY);
        server.stop();
    }

    /** Runs the main looper while requests answer on their own threads, until condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("timed out");
    }

    /** The intent of the next activity the given one starts, once it has started one. */
    public static Intent nextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
