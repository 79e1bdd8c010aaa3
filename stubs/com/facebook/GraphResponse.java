// Stand-in for a Facebook Graph reply (com.facebook.GraphResponse): its error, or null.
package com.facebook;

public class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
