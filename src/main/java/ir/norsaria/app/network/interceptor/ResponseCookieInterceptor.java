/*
 * Lets each request proceed, then copies every Set-Cookie header of the response into a set and
 * saves it to the preference store named after the app. RequestHeaderInterceptor reads that store
 * back as Cookie headers on later requests. The response is returned unchanged.
 */
package ir.norsaria.app.network.interceptor;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.App;
import ir.norsaria.app.network.cookie.PreferenceStore;
import ir.norsaria.app.util.AppConstants;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Intercepts incoming responses to store their Set-Cookie headers.
 */
public final class ResponseCookieInterceptor implements Interceptor {
  private Context context;
  public ResponseCookieInterceptor(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
  }

  @Override public Response intercept(Interceptor.Chain chain)
      throws IOException {
    Intrinsics.checkParameterIsNotNull(chain, "chain");
    Response originalResponse = chain.proceed(chain.request());
    // Responses without Set-Cookie skip saving, so cookies already stored stay as they are.
    if(!originalResponse.headers("Set-Cookie").isEmpty()) {
        // The HashSet drops repeated header values.
        HashSet<String> cookies = new HashSet<String>();
        for (String header:originalResponse.headers("Set-Cookie")) {
            cookies.add(header);
        }
        PreferenceStore preferenceStore = new PreferenceStore(App.Companion.getContext(), AppConstants.INSTANCE.getAppName());
        preferenceStore.saveCookies(cookies);
    }
    Response response = originalResponse;
    Intrinsics.checkExpressionValueIsNotNull(response, "originalResponse");
    return response;
  }
}
