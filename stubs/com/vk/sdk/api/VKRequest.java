// Stand-in for a VK API request (com.vk.sdk.api.VKRequest): answers users.get and wall photo
// uploads from the signed-in account, with no network; the listener hears on the main thread.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKUploadImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public class VKRequest {

    /**
     * Photo ids come from a counter that starts at 1 for each process, not from VK.
     */
    private static final AtomicInteger photoIds = new AtomicInteger();

    private final String method;
    private final VKParameters parameters;
    private final VKUploadImage image;

    public VKRequest(String method, VKParameters parameters) {
        this(method, parameters, null);
    }

    VKRequest(String method, VKParameters parameters, VKUploadImage image) {
        this.method = method;
        this.parameters = parameters;
        this.image = image;
    }

    public void executeWithListener(final VKRequestListener listener) {
        final VKResponse response = new VKResponse();
        VKError error = null;
        VKAccessToken token = VKSdk.getAccessToken();
        try {
            if (token == null) {
                error = new VKError(VKError.NOT_SIGNED_IN, "user authorization failed");
            } else if (method.equals("users.get")) {
                JSONObject user = new JSONObject().put("id", token.userId)
                        .put("first_name", token.firstName).put("last_name", token.lastName);
                response.json = new JSONObject().put("response", new JSONArray().put(user));
            } else if (method.equals("photos.saveWallPhoto") && image != null && !image.getBitmap().isRecycled()) {
                VKApiPhoto photo = new VKApiPhoto(photoIds.incrementAndGet(), token.userId,
                        image.getBitmap().getWidth(), image.getBitmap().getHeight());
                VKPhotoArray photos = new VKPhotoArray();
                photos.add(photo);
                response.parsedModel = photos;
                response.json = new JSONObject().put("response", new JSONArray().put(photo.toJson()));
            } else {
                // Any other method fails here with UNKNOWN_METHOD, whereas the VK SDK would send
                // the request to the VK API.
                error = new VKError(VKError.UNKNOWN_METHOD, "cannot answer " + method + " " + parameters);
            }
        } catch (JSONException e) {
            error = new VKError(VKError.UNKNOWN_METHOD, e.toString());
        }
        final VKError result = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onError(result);
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }

    public abstract static class VKRequestListener {

        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }
    }
}
