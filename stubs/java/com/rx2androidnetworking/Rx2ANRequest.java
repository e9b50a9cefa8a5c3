// Stand-in for Fast Android Networking's Rx2ANRequest and its get/post builders (the Rx2 add-on is
// not served by any registry here). Each observable runs the request synchronously on subscribe
// (callers choose the scheduler) and maps the answer with Gson or BitmapFactory.
package com.rx2androidnetworking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class Rx2ANRequest extends ANRequest {

    private static final Gson GSON = new Gson();
    private static final MediaType STRING_BODY_TYPE = MediaType.parse("text/x-markdown; charset=utf-8");

    private final Bitmap.Config bitmapConfig;

    private Rx2ANRequest(Request request, OkHttpClient client, Bitmap.Config bitmapConfig) {
        super(request, client);
        this.bitmapConfig = bitmapConfig;
    }

    /** The answer's JSON mapped to one object of the given class. */
    public <T> Observable<T> getObjectObservable(Class<T> type) {
        return parsedObservable(type);
    }

    /** The answer's JSON array mapped to a list of the given class. */
    public <T> Observable<List<T>> getObjectListObservable(Class<T> type) {
        return parsedObservable(TypeToken.getParameterized(List.class, type).getType());
    }

    /** The answer's bytes decoded as an image, in the builder's bitmap config if one was set. */
    public Observable<Bitmap> getBitmapObservable() {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws ANError {
                return execute(new BodyReader<Bitmap>() {
                    @Override
                    public Bitmap read(ResponseBody body) throws IOException, ANError {
                        byte[] bytes = body.bytes();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if (bitmapConfig != null) {
                            options.inPreferredConfig = bitmapConfig;
                        }
                        // Decoded at full size; the library can also scale the image down to a
                        // maximum width and height, which these builders have no setters for.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        if (bitmap == null) {
                            throw new ANError(0, null, "parseError", null);
                        }
                        return bitmap;
                    }
                });
            }
        });
    }

    private <T> Observable<T> parsedObservable(final Type type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws ANError {
                return execute(new BodyReader<T>() {
                    @Override
                    public T read(ResponseBody body) throws IOException, ANError {
                        T value;
                        try {
                            value = GSON.fromJson(body.string(), type);
                        } catch (JsonParseException e) {
                            throw new ANError(0, null, "parseError", e);
                        }
                        if (value == null) {
                            throw new ANError(0, null, "parseError", null);
                        }
                        return value;
                    }
                });
            }
        });
    }

    /** Built by Rx2AndroidNetworking.get(url). */
    public static class GetRequestBuilder {
        private final RequestParts parts;
        private Bitmap.Config bitmapConfig;

        public GetRequestBuilder(String url) {
            this.parts = new RequestParts(url);
        }

        public GetRequestBuilder addHeaders(Object headers) {
            parts.addHeaders(headers);
            return this;
        }

        public GetRequestBuilder addQueryParameter(String name, String value) {
            parts.addQueryParameter(name, value);
            return this;
        }

        public GetRequestBuilder addPathParameter(String name, String value) {
            parts.addPathParameter(name, value);
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            parts.tag = tag;
            return this;
        }

        public GetRequestBuilder setOkHttpClient(OkHttpClient client) {
            parts.client = client;
            return this;
        }

        public GetRequestBuilder setBitmapConfig(Bitmap.Config config) {
            this.bitmapConfig = config;
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(parts.toRequest("GET", null), parts.client, bitmapConfig);
        }
    }

    /** Built by Rx2AndroidNetworking.post(url); without a string body an empty body is sent. */
    public static class PostRequestBuilder {
        private final RequestParts parts;
        private String stringBody;

        public PostRequestBuilder(String url) {
            this.parts = new RequestParts(url);
        }

        public PostRequestBuilder addHeaders(Object headers) {
            parts.addHeaders(headers);
            return this;
        }

        public PostRequestBuilder addQueryParameter(String name, String value) {
            parts.addQueryParameter(name, value);
            return this;
        }

        public PostRequestBuilder addStringBody(String body) {
            this.stringBody = body;
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            parts.client = client;
            return this;
        }

        public Rx2ANRequest build() {
            RequestBody body = stringBody != null
                    ? RequestBody.create(STRING_BODY_TYPE, stringBody)
                    : RequestBody.create(null, new byte[0]);
            return new Rx2ANRequest(parts.toRequest("POST", body), parts.client, null);
        }
    }
}
