// Stand-in for an OAuth scope a Google Play services client asks for
// (com.google.android.gms.common.api.Scope).
package com.google.android.gms.common.api;

public final class Scope {

    final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
