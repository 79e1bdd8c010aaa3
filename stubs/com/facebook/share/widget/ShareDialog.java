// Stand-in for the Facebook share dialog (com.facebook.share.widget.ShareDialog): opens its own
// share screen (FacebookShareActivity) for result; the result comes back through the
// CallbackManager as the post's id, or a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static final int SHARE_REQUEST_CODE = 7202;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(activity, FacebookShareActivity.class)
                .putExtra(Intent.EXTRA_TEXT, content.getQuote())
                .putExtra(FacebookShareActivity.EXTRA_LINK, String.valueOf(content.getContentUrl()));
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }

    /**
     * Only onSuccess or onCancel is ever called here, whereas the SDK can also report a failed
     * share through onError.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookShareActivity.EXTRA_POST_ID)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
