package ir.norsaria.app

import android.app.Application
import android.content.Context
import com.androidnetworking.AndroidNetworking
import com.mapbox.mapboxsdk.Mapbox
import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor
import okhttp3.OkHttpClient

/**
 * The application: holds the context the app's non-UI code reaches, and sets up the map library
 * and the networking library's default client.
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
    }
}
