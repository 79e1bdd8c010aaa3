/*
 * Response to submitting an installed app, carrying the server's PendingApp record under the
 * "pending_app" key.
 */
package org.welnodex.api;

import com.google.gson.annotations.SerializedName;

import org.welnodex.PendingApp;

public class InstalledAppResponse extends ApiResponse{

    @SerializedName("pending_app")
    private PendingApp installedApp;

    public PendingApp getInstalledApp() {
        return installedApp;
    }
}
