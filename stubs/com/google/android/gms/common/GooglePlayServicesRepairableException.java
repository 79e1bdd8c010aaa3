// Stand-in for the checked exception thrown when Google Play services needs a repair by the user
// (com.google.android.gms.common.GooglePlayServicesRepairableException).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
