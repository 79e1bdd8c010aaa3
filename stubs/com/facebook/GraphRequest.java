// Stand-in for a Facebook Graph request (com.facebook.GraphRequest): /me answers the asked
// fields (id, name, email, link) of the token's account, with no network, on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the SDK, which sends the request over the network and returns a task, this method
     * returns nothing and builds the reply from the token's own fields, then posts the callback to
     * the main thread.
     */
    public void executeAsync() {
        JSONObject me = null;
        FacebookException error = null;
        if (token == null) {
            error = new FacebookException("no access token");
        } else {
            try {
                JSONObject account = new JSONObject().put("id", token.userId).put("name", token.name)
                        .put("email", token.email).put("link", "https://www.facebook.com/" + token.userId);
                me = new JSONObject();
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    if (account.has(field.trim())) {
                        me.put(field.trim(), account.get(field.trim()));
                    }
                }
            } catch (JSONException e) {
                error = new FacebookException(e.toString());
            }
        }
        final JSONObject result = me;
        final GraphResponse response = new GraphResponse(error);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(result, response);
            }
        });
    }
}
