/*
 * Response to submitting completed apps, listing the server's result for each one as a PendingApp
 * under "pending_app_results".
 */
package org.welnodex.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.welnodex.PendingApp;

public class PendingAppResultsResponse extends ApiResponse{

    @SerializedName("pending_app_results")
    private List<PendingApp> installedAppResults;

    public List<PendingApp> getInstalledAppResults() {
        return installedAppResults;
    }
}
