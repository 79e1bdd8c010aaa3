/*
 * Offers payload from the status and get calls. It holds the promoted offers, the server's status
 * records for apps already taken up, the pending-app check interval in minutes and two feature
 * flags.
 */
package org.welnodex.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.welnodex.PendingApp;
import org.welnodex.PromoteApp;

public class OffersResponse extends ApiResponse {

    @SerializedName("offers")
    private List<PromoteApp> offers;

    /**
     * The "offers_status" key maps to PendingApp records, not to offer entries.
     */
    @SerializedName("offers_status")
    private List<PendingApp> installedApps;

    @SerializedName("pending_apps_interval_minutes")
    private long pendingAppsCheckerIntervalInMinutes;

    @SerializedName("interstitial_enabled")
    private boolean interstitialEnabled;

    @SerializedName("detect_country_by_ip")
    private boolean detectCountryByIp;

    public List<PromoteApp> getOffers() {
        return offers;
    }

    public List<PendingApp> getInstalledApps() {
        return installedApps;
    }

    public long getPendingAppsCheckerIntervalInMinutes() {
        return pendingAppsCheckerIntervalInMinutes;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public boolean isDetectCountryByIp() {
        return detectCountryByIp;
    }
}
