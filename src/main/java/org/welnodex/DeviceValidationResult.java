package org.welnodex;

/**
 * Result of the device check made before offers are requested. GPS_NOT_AVAILABLE means Google
 * Play services are missing or out of date.
 */
public enum DeviceValidationResult {
    SUCCESS,
    GPS_NOT_AVAILABLE
}
