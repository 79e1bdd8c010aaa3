// Stand-in for the Google Play services client (com.google.android.gms.common.api.GoogleApiClient).
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
