// Stand-in for the Navigation UI's NavigationLauncherOptions (the served Navigation SDK needs a
// native navigator this machine lacks): what a turn-by-turn session would be started with.
package com.mapbox.services.android.navigation.ui.v5;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

/**
 * Holds only a route, a simulate flag and a profile name, set through the builder and read back
 * unchanged; the SDK's options also carry theme and other display settings, which this stub does
 * not have.
 */
public final class NavigationLauncherOptions {

    private final DirectionsRoute directionsRoute;
    private final boolean shouldSimulateRoute;
    private final String directionsProfile;

    private NavigationLauncherOptions(Builder builder) {
        this.directionsRoute = builder.directionsRoute;
        this.shouldSimulateRoute = builder.shouldSimulateRoute;
        this.directionsProfile = builder.directionsProfile;
    }

    public static Builder builder() {
        return new Builder();
    }

    public DirectionsRoute directionsRoute() {
        return directionsRoute;
    }

    public boolean shouldSimulateRoute() {
        return shouldSimulateRoute;
    }

    public String directionsProfile() {
        return directionsProfile;
    }

    public static final class Builder {

        private DirectionsRoute directionsRoute;
        private boolean shouldSimulateRoute;
        private String directionsProfile;

        Builder() {
        }

        public Builder directionsRoute(DirectionsRoute directionsRoute) {
            this.directionsRoute = directionsRoute;
            return this;
        }

        public Builder shouldSimulateRoute(boolean shouldSimulateRoute) {
            this.shouldSimulateRoute = shouldSimulateRoute;
            return this;
        }

        public Builder directionsProfile(String directionsProfile) {
            this.directionsProfile = directionsProfile;
            return this;
        }

        public NavigationLauncherOptions build() {
            return new NavigationLauncherOptions(this);
        }
    }
}
