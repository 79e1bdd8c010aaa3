/*
 * JSON body with a single "token" field, set once in the constructor.
 */
package org.welnodex.api;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("token")
    private String token;

    public RegisterRequest(String token) {
        this.token = token;
    }
}
