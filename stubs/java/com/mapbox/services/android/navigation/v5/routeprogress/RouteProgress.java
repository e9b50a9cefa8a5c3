// Stand-in for the Navigation SDK's RouteProgress (the served Navigation SDK needs a native
// navigator this machine lacks). The app only names the type (in its notification interface);
// no progress is ever produced because no turn-by-turn navigation runs here.
package com.mapbox.services.android.navigation.v5.routeprogress;

public abstract class RouteProgress {
}
