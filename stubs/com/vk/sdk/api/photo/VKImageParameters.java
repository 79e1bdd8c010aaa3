// Stand-in for VK upload image settings (com.vk.sdk.api.photo.VKImageParameters).
package com.vk.sdk.api.photo;

public class VKImageParameters {

    final float jpegQuality;

    private VKImageParameters(float jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public static VKImageParameters jpgImage(float quality) {
        return new VKImageParameters(quality);
    }
}
