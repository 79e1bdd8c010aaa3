// Stand-in for a VK API reply (com.vk.sdk.api.VKResponse): its JSON and, for uploads, the model.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {

    public JSONObject json;
    public Object parsedModel;
}
