/*
 * Gson fills ip from the lookup reply's "ip" field; it stays null if that field is absent.
 */
package org.welnodex.api;

import com.google.gson.annotations.SerializedName;

public class IpInfo {

    @SerializedName("ip")
    private String ip;

    public String getIp() {
        return ip;
    }
}
