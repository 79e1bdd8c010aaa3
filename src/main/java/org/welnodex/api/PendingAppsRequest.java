/*
 * Request body that sends pending apps under the "pending_apps" key. The constructor stores the
 * given list as it is.
 */
package org.welnodex.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.welnodex.PendingApp;

public class PendingAppsRequest {

    public PendingAppsRequest(List<PendingApp> installedApps) {
        this.installedApps = installedApps;
    }

    @SerializedName("pending_apps")
    private List<PendingApp> installedApps;
}
