/*
 * Callback fired when the user picks the skip button in the usage access dialog from
 * AppUsageHelper.
 */
package org.welnodex;

interface UsageSkipListener {

    void onSkip();
}
