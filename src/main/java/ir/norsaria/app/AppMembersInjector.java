/*
 * A members injector for App. It keeps a provider of the activity dispatcher, and injectMembers
 * takes one value from it and stores it in App's lateinit field, which App.activityInjector later
 * returns.
 */
package ir.norsaria.app;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Hands App the dispatcher that injects each activity.
 */
public final class AppMembersInjector implements MembersInjector<App> {
    private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    public AppMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        this.activityInjectorProvider = activityInjectorProvider;
    }

    public static MembersInjector<App> create(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        return new AppMembersInjector(activityInjectorProvider);
    }

    @Override
    public void injectMembers(App instance) {
        // A null target is refused before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so the field holds whatever the provider supplies at
        // that moment.
        instance.dispatchingActivityInjector = activityInjectorProvider.get();
    }
}
