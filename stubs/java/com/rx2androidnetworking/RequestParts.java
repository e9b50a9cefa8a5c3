// Part of the stand-in for Fast Android Networking's Rx2 add-on (not served by any registry here):
// what the get and post builders collect, turned into an OkHttp request.
package com.rx2androidnetworking;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

final class RequestParts {

    private static final Gson GSON = new Gson();

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> queryParameters = new LinkedHashMap<>();
    private final Map<String, String> pathParameters = new LinkedHashMap<>();
    Object tag;
    OkHttpClient client;

    RequestParts(String url) {
        this.url = url;
    }

    /** Each field Gson writes for the object (null fields are left out) becomes one header. */
    void addHeaders(Object object) {
        JsonElement tree = GSON.toJsonTree(object);
        if (!tree.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> field : tree.getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            headers.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }

    void addQueryParameter(String name, String value) {
        queryParameters.put(name, value);
    }

    void addPathParameter(String name, String value) {
        pathParameters.put(name, value);
    }

    /** Fills the {name} placeholders (percent-encoded), appends the query and headers. */
    Request toRequest(String method, RequestBody body) {
        String filled = url;
        for (Map.Entry<String, String> path : pathParameters.entrySet()) {
            filled = filled.replace("{" + path.getKey() + "}", encodePathSegment(path.getValue()));
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(filled).newBuilder();
        for (Map.Entry<String, String> query : queryParameters.entrySet()) {
            urlBuilder.addQueryParameter(query.getKey(), query.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).method(method, body).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    private static String encodePathSegment(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
