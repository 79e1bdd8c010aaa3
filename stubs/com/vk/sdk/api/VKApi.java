// Stand-in for the VK API request factory (com.vk.sdk.api.VKApi).
package com.vk.sdk.api;

import com.vk.sdk.api.photo.VKUploadImage;

public class VKApi {

    public static VKRequest uploadWallPhotoRequest(VKUploadImage image, int userId, int groupId) {
        return new VKRequest("photos.saveWallPhoto", VKParameters.from("user_id", userId, "group_id", groupId), image);
    }
}
