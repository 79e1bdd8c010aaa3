/*
 * JSON body for a report: the offer id, one of the reason strings the report screen picks, and the
 * free-text comment, which may be empty.
 */
package org.welnodex.api;

import com.google.gson.annotations.SerializedName;

public class ReportRequest {

    @SerializedName("offer_id")
    private String offerId;

    @SerializedName("reason")
    private String reason;

    @SerializedName("comment")
    private String comment;

    public ReportRequest(String offerId, String reason, String comment) {
        this.offerId = offerId;
        this.reason = reason;
        this.comment = comment;
    }
}
