// Stand-in for an image to upload to VK (com.vk.sdk.api.photo.VKUploadImage).
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

public class VKUploadImage {

    private final Bitmap bitmap;
    private final VKImageParameters parameters;

    public VKUploadImage(Bitmap bitmap, VKImageParameters parameters) {
        this.bitmap = bitmap;
        this.parameters = parameters;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
