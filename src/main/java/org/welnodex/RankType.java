/*
 * Ranking modes that Gson reads from their lowercase names, each mapped to a code string; KEYWORD
 * and COPY_KEYWORD share the same code.
 */
package org.welnodex;

import com.google.gson.annotations.SerializedName;

enum RankType {

    @SerializedName("regular")
    REGULAR("DIRECT"),

    @SerializedName("keyword")
    KEYWORD("FIND"),

    @SerializedName("copy_keyword")
    COPY_KEYWORD("FIND");

    private String code;

    RankType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
