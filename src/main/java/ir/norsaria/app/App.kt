/*
 * The Application subclass that sets up process-wide state once, in onCreate. It sets the static
 * context, builds the dependency component and injects itself, then configures the font library,
 * the map library and the networking client. Its companion object holds the context, the event bus
 * and the category holder for the life of the process. activityInjector hands the injected
 * dispatcher to the Android injection support.
 */
package ir.norsaria.app

import android.app.Activity
import android.app.Application
import android.content.Context
import com.androidnetworking.AndroidNetworking
import com.mapbox.mapboxsdk.Mapbox
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import ir.norsaria.app.di.component.AppComponent2
import ir.norsaria.app.network.CategoryHolder
import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor
import ir.norsaria.app.util.AppConstants
import okhttp3.OkHttpClient
import uk.co.chrisjenx.calligraphy.CalligraphyConfig

/**
 * The application: holds what the app's code reaches from anywhere (the context, the event bus,
 * the categories fetched at start-up) and sets up the app font, the map library and the
 * networking library's default client.
 */
class App : Application(), HasActivityInjector {

    /** Set by AppMembersInjector; injects each activity with its screen's dependencies. */
    lateinit var dispatchingActivityInjector: DispatchingAndroidInjector<Activity>

    override fun onCreate() {
        super.onCreate()
        // context is set before injection and library set-up, so anything reached during that
        // later set-up already sees it.
        context = this
        // Injecting fills dispatchingActivityInjector. Reading that lateinit field before this
        // line would throw, so activityInjector only works after onCreate has run.
        AppComponent2.builder().setApplication(this).build().inject(this)
        CalligraphyConfig.initDefault(CalligraphyConfig.Builder()
                .setDefaultFontPath(AppConstants.INSTANCE.fontPath)
                .setFontAttrId(uk.co.chrisjenx.calligraphy.R.attr.fontPath)
                .build())
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token))
        // Every request made through the networking library's default client passes through
        // ServerRedirectInterceptor.
        AndroidNetworking.initialize(this, OkHttpClient.Builder().addInterceptor(ServerRedirectInterceptor()).build())
    }

    override fun activityInjector(): AndroidInjector<Activity> = dispatchingActivityInjector

    companion object {
        /**
         * context is null until onCreate runs, and only App can assign it.
         */
        var context: Context? = null
            private set

        /** Events are posted from UI callbacks and from request callbacks alike. */
        val bus = Bus(ThreadEnforcer.ANY)

        /**
         * The holder is created with the companion and shared by all code for the life of the
         * process.
         */
        val categoryHolder = CategoryHolder()
    }
}
