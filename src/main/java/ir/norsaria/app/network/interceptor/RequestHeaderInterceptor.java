package ir.norsaria.app.network.interceptor;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.App;
import ir.norsaria.app.network.cookie.PreferenceStore;
import ir.norsaria.app.util.AppConstants;
import ir.norsaria.app.util.DeviceInfo;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Intercepts outgoing requests to add headers.
 */
public final class RequestHeaderInterceptor implements Interceptor {
  private Context context;
  public RequestHeaderInterceptor(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
  }

  @Override public Response intercept(Interceptor.Chain chain)
      throws IOException {
    Intrinsics.checkParameterIsNotNull(chain, "chain");
    Request.Builder builder = chain.request().newBuilder();
    builder.addHeader("User-Agent",DeviceInfo.getUserAgent(context));
    // Cookies are read from the store again on every request, so values saved by
    // ResponseCookieInterceptor apply to the next call without rebuilding the client. The store is
    // that of the running application, which outlives the client built once for the process.
    Set<String> preferences = new PreferenceStore(App.Companion.getContext(), AppConstants.INSTANCE.getAppName()).getCookies();
    for (String cookies : preferences){
        // Empty entries are skipped so no blank Cookie header goes out. Each stored value is sent
        // as its own Cookie header.
        if (!Intrinsics.areEqual(cookies, "")) {
            builder.addHeader("Cookie",cookies);
        }
    }
    builder.addHeader("keep-alive", "false");
    Response response = chain.proceed(builder.build());
    Intrinsics.checkExpressionValueIsNotNull(response, "chain.proceed(builder.build())");
    return response;
  }
}
