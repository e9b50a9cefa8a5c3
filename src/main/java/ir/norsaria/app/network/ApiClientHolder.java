package ir.norsaria.app.network;

import android.content.Context;

import ir.norsaria.app.App;
import ir.norsaria.app.network.interceptor.RequestHeaderInterceptor;
import ir.norsaria.app.network.interceptor.ResponseCookieInterceptor;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.u;
import okhttp3.x;

public final class ApiClientHolder {
    public static final ApiClientHolder instance = new ApiClientHolder();
    private static x client;

    static {
        com.b.e.a_2 loggingInterceptor = new com.b.e.a_2();
        loggingInterceptor.a(com.b.e.a_2.a_3.BODY);
        x.a_2 builder = new x.a_2();
        Context context = App.Companion.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        x.a_2 builderWithHeaders = builder.a(new RequestHeaderInterceptor(context));
        context = App.Companion.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        // Interceptors are added in this order: request headers, then response cookies, then
        // loggingInterceptor.
        client = builderWithHeaders.a(new ResponseCookieInterceptor(context)).a((u) loggingInterceptor).a();
    }

    private ApiClientHolder() {
    }

    public final x getClient() {
        return client;
    }
}
