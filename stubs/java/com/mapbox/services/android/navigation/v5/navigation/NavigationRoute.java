// Stand-in for the Navigation SDK's NavigationRoute: the served Navigation SDK needs a native
// navigator this machine lacks. This one sends the Directions v5 request itself:
//   GET {baseUrl}/directions/v5/mapbox/{profile}/{lon,lat;lon,lat}?access_token=..&geometries=polyline6
//       &steps=true&overview=full[&alternatives=..][&language=..][&voice_units=..]
// with OkHttp (through Retrofit, both served), reads the body with the served
// DirectionsResponse.fromJson and calls the app's retrofit2 Callback on the main looper.
package com.mapbox.services.android.navigation.v5.navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.geojson.Point;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public final class NavigationRoute {

    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    private final Call<DirectionsResponse> call;

    private NavigationRoute(Call<DirectionsResponse> call) {
        this.call = call;
    }

    /**
     * The context is ignored here; the real builder takes its default language and voice units
     * from the device.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    /** Sends the request; the callback is called on the main looper. */
    public void getRoute(Callback<DirectionsResponse> callback) {
        call.enqueue(callback);
    }

    /** The Directions v5 GET. */
    interface DirectionsService {
        @GET("directions/v5/mapbox/{profile}/{coordinates}")
        Call<DirectionsResponse> route(
                @Path("profile") String profile,
                @Path(value = "coordinates", encoded = true) String coordinates,
                @Query("access_token") String accessToken,
                @Query("geometries") String geometries,
                @Query("steps") Boolean steps,
                @Query("overview") String overview,
                @Query("alternatives") Boolean alternatives,
                @Query("language") String language,
                @Query("voice_units") String voiceUnits);
    }

    /** Reads a response body with the served model's own JSON reader. */
    private static final class DirectionsJson extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != DirectionsResponse.class) {
                return null;
            }
            return new Converter<ResponseBody, DirectionsResponse>() {
                @Override
                public DirectionsResponse convert(ResponseBody body) throws IOException {
                    try {
                        return DirectionsResponse.fromJson(body.string());
                    } finally {
                        body.close();
                    }
                }
            };
        }
    }

    public static final class Builder {

        private String baseUrl;
        private String accessToken;
        private Point origin;
        private Point destination;
        private String profile = DirectionsCriteria.PROFILE_DRIVING_TRAFFIC;
        private Boolean alternatives;
        private Locale language;
        private String voiceUnits;

        Builder() {
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder origin(Point origin) {
            this.origin = origin;
            return this;
        }

        public Builder destination(Point destination) {
            this.destination = destination;
            return this;
        }

        public Builder profile(String profile) {
            this.profile = profile;
            return this;
        }

        public Builder alternatives(Boolean alternatives) {
            this.alternatives = alternatives;
            return this;
        }

        public Builder language(Locale language) {
            this.language = language;
            return this;
        }

        /** "metric" or "imperial" (DirectionsCriteria.METRIC / IMPERIAL). */
        public Builder voiceUnits(String voiceUnits) {
            this.voiceUnits = voiceUnits;
            return this;
        }

        /**
         * A null base URL, origin or destination throws NullPointerException here, whereas the
         * real builder has a default base URL and checks its required fields with its own errors.
         */
        public NavigationRoute build() {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(HTTP_CLIENT)
                    .addConverterFactory(new DirectionsJson())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
            String coordinates = coordinate(origin) + ";" + coordinate(destination);
            // Only these parameters are sent; the real builder also asks for voice and banner
            // instructions and other defaults, so answers from this stub may lack those parts of
            // each step.
            Call<DirectionsResponse> call = retrofit.create(DirectionsService.class).route(
                    profile, coordinates, accessToken, DirectionsCriteria.GEOMETRY_POLYLINE6, true,
                    DirectionsCriteria.OVERVIEW_FULL, alternatives,
                    language == null ? null : language.getLanguage(), voiceUnits);
            return new NavigationRoute(call);
        }

        private static String coordinate(Point point) {
            return BigDecimal.valueOf(point.longitude()).toPlainString() + ","
                    + BigDecimal.valueOf(point.latitude()).toPlainString();
        }
    }
}
