// Stand-in for Play services' Api token (the real services live in the Play services app on a
// device): names the API a GoogleApiClient is built for, e.g. LocationServices.API.
package com.google.android.gms.common.api;

/**
 * This stub is not generic, unlike Play services' Api<O>, and holds only a name.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
