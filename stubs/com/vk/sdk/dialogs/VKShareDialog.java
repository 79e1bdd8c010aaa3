// Stand-in for the VK wall post dialog (com.vk.sdk.dialogs.VKShareDialog): shows the post (text,
// link, attached photos); Post puts it on the signed-in account's wall and reports its id, Cancel
// or back reports the cancel.
package com.vk.sdk.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.util.concurrent.atomic.AtomicInteger;

import eu.melviro.R;

public class VKShareDialog extends DialogFragment {

    private static final AtomicInteger postIds = new AtomicInteger();

    VKShareDialogBuilder builder;

    public interface VKShareDialogListener {

        void onVkShareComplete(int postId);

        void onVkShareCancel();

        void onVkShareError(VKError error);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String post = builder.text + "\n\n" + builder.linkTitle + "\n" + builder.linkUrl;
        if (builder.photos != null && !builder.photos.isEmpty()) {
            post += "\n\n" + TextUtils.join(", ", builder.photos);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.vk_share_title)
                .setMessage(post)
                .setPositiveButton(R.string.vk_share_post, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (VKSdk.isLoggedIn()) {
                            // The id comes from a process-wide counter starting at 1 and nothing
                            // is posted, whereas the VK SDK's dialog posts to the wall through the
                            // API and passes back the server's post id.
                            builder.listener.onVkShareComplete(postIds.incrementAndGet());
                        } else {
                            builder.listener.onVkShareError(new VKError(VKError.NOT_SIGNED_IN, "user authorization failed"));
                        }
                    }
                })
                .setNegativeButton(R.string.service_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.listener.onVkShareCancel();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        builder.listener.onVkShareCancel();
    }
}
