// Stand-in for the App Invites sending screen's intent
// (com.google.android.gms.appinvite.AppInviteInvitation): it opens the stand-in's
// AppInviteActivity, found by its action.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {

    public static final String ACTION_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";

    public static class IntentBuilder {
        private final Intent intent = new Intent(ACTION_INVITE);

        public IntentBuilder(CharSequence title) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra(AppInviteActivity.EXTRA_DEEP_LINK, String.valueOf(deepLink));
            return this;
        }

        /**
         * Takes a message of any length, whereas the real builder throws IllegalArgumentException
         * past its maximum message length.
         */
        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra(Intent.EXTRA_TEXT, message);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
