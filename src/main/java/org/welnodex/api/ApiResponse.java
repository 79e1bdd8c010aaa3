/*
 * Gson fills success, message and error from the reply's JSON; a field the reply leaves out keeps
 * its default of false or null. The two-argument constructor builds a reply in code, without an
 * error.
 */
package org.welnodex.api;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every offer-wall reply carries; error replies are read into this class alone.
 */
public class ApiResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("error")
    private String error;

    public ApiResponse() {
    }

    public ApiResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}
