// Stand-in for a Google Play services API token (com.google.android.gms.common.api.Api): names
// an API a client adds, and whether it needs the user's Google account.
package com.google.android.gms.common.api;

public final class Api {

    final String name;
    final boolean needsAccount;

    public Api(String name, boolean needsAccount) {
        this.name = name;
        this.needsAccount = needsAccount;
    }
}
