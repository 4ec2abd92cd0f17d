/*
 * Stand-in for Play services' Api: names a service a GoogleApiClient uses.
 */
package com.google.android.gms.common.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
