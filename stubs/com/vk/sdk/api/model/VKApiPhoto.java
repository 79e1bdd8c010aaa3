// Stand-in for a VK photo (com.vk.sdk.api.model.VKApiPhoto): one uploaded to the wall.
package com.vk.sdk.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VKApiPhoto {

    public final int id;
    public final String owner_id;
    public final int width;
    public final int height;

    public VKApiPhoto(int id, String ownerId, int width, int height) {
        this.id = id;
        this.owner_id = ownerId;
        this.width = width;
        this.height = height;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("owner_id", owner_id).put("width", width).put("height", height);
    }

    // How a post names it as an attachment.
    @Override
    public String toString() {
        return "photo" + owner_id + "_" + id;
    }
}
