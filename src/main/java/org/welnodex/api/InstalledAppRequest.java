/*
 * Request body that Gson writes under the server's field names, such as "packagename". Both
 * timestamps go out as JSON numbers, with no unit conversion here.
 */
package org.welnodex.api;

import com.google.gson.annotations.SerializedName;

/**
 * Carries the values the install signature covers, so the server can check it.
 */
public class InstalledAppRequest {

    @SerializedName("offer_id")
    private String offerId;

    @SerializedName("packagename")
    private String packageName;

    @SerializedName("click_timestamp")
    private long clickTimestamp;

    @SerializedName("install_timestamp")
    private long installTimestamp;

    public InstalledAppRequest(String offerId, String packageName, long clickTimestamp, long installTimestamp) {
        this.offerId = offerId;
        this.packageName = packageName;
        this.clickTimestamp = clickTimestamp;
        this.installTimestamp = installTimestamp;
    }
}
