/*
 * Sends requests to one server chosen at run time by a system property. redirect(HttpUrl) does the
 * rewrite, redirect(String) wraps it for base URLs held as text, and intercept applies it to every
 * OkHttp request. The property is read again on each call.
 */
package ir.norsaria.app.network.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Points the hosts the app names at one server when the system property "norsaria.server" is set
 * (for example "http://127.0.0.1:8080"): scheme, host and port of each request are replaced, path
 * and query stay. Unset, every request goes where the code sends it.
 */
public final class ServerRedirectInterceptor implements Interceptor {
    public static final String PROPERTY = "norsaria.server";

    public static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(PROPERTY);
        // An empty or unparsable property leaves the URL unchanged. HttpUrl.port() supplies the
        // scheme's default port when the property names none.
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target == null) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /**
     * The same replacement for a base URL that is handed to a library as text.
     */
    public static String redirect(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        String redirected = parsed == null ? url : redirect(parsed).toString();
        return url.endsWith("/") || !redirected.endsWith("/") ? redirected : redirected.substring(0, redirected.length() - 1);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().url(redirect(chain.request().url())).build());
    }
}
