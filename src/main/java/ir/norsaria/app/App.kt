package ir.norsaria.app

import android.app.Application
import android.content.Context
import com.androidnetworking.AndroidNetworking
import com.mapbox.mapboxsdk.Mapbox
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer
import ir.norsaria.app.network.CategoryHolder
import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor
import okhttp3.OkHttpClient

/**
 * The application: holds what the app's code reaches from anywhere (the context, the event bus,
 * the categories fetched at start-up) and sets up the map library and the networking library's
 * default client.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token))
        AndroidNetworking.initialize(this, OkHttpClient.Builder().addInterceptor(ServerRedirectInterceptor()).build())
    }

    companion object {
        var context: Context? = null
            private set

        /** Events are posted from UI callbacks and from request callbacks alike. */
        val bus = Bus(ThreadEnforcer.ANY)

        val categoryHolder = CategoryHolder()
    }
}
