/*
 * Receives the outcome of an offers request: the offer list, or an error message.
 */
package org.welnodex;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * Called on the main thread.
 */
public interface OnOffersLoadListener {

    void onOffersLoaded(List<PromoteApp> offers);

    /**
     * validationResult is GPS_NOT_AVAILABLE when Play services are missing and null for any other
     * failure.
     */
    void onOffersFailedToLoad(@Nullable DeviceValidationResult validationResult, String errorMessage);
}
