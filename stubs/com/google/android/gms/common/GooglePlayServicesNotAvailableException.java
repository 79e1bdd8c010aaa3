// Stand-in for the checked exception thrown when Google Play services is missing
// (com.google.android.gms.common.GooglePlayServicesNotAvailableException).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
