// Stand-in for the VK wall post dialog builder (com.vk.sdk.dialogs.VKShareDialogBuilder).
package com.vk.sdk.dialogs;

import android.app.FragmentManager;

import com.vk.sdk.api.model.VKPhotoArray;

public class VKShareDialogBuilder {

    VKPhotoArray photos;
    String text;
    String linkTitle;
    String linkUrl;
    VKShareDialog.VKShareDialogListener listener;

    public VKShareDialogBuilder setUploadedPhotos(VKPhotoArray photos) {
        this.photos = photos;
        return this;
    }

    public VKShareDialogBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public VKShareDialogBuilder setAttachmentLink(String title, String url) {
        linkTitle = title;
        linkUrl = url;
        return this;
    }

    public VKShareDialogBuilder setShareDialogListener(VKShareDialog.VKShareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager, String tag) {
        VKShareDialog dialog = new VKShareDialog();
        dialog.builder = this;
        dialog.show(manager, tag);
    }
}
