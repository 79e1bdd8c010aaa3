package org.welnodex;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Tells once per SDK version what changed. onDone is called either way: at once when there is
 * nothing to show, else when the dialog goes away.
 */
class WhatsNewDialog {

    private static final String SDK_VERSION = "140";

    interface Callback2 {
        void onDone();
    }

    static void show2(Activity activity, final Callback2 callback) {
        if (SDK_VERSION.equals(Preferences.getString(activity, "whats_new_version"))) {
            callback.onDone();
            return;
        }
        Preferences.putString(activity, "whats_new_version", SDK_VERSION);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.welnodex_whats_new_title)
                .setMessage(R.string.welnodex_whats_new_message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onDone();
                    }
                })
                .show();
    }
}
