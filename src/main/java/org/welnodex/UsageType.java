/*
 * Gson reads and writes each constant by its lowercase wire name, for example DAILY as "daily".
 */
package org.welnodex;

import com.google.gson.annotations.SerializedName;

public enum UsageType {

    @SerializedName("no_usage")
    NO_USAGE,

    @SerializedName("total")
    TOTAL,

    @SerializedName("daily")
    DAILY
}
