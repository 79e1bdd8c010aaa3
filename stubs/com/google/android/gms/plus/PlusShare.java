// Stand-in for the Google+ share box (com.google.android.gms.plus.PlusShare): the builder makes
// the intent for the stand-in's share screen (PlusShareActivity).
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The intent targets PlusShareActivity, not Google+'s share action as in Play services.
 */
public class PlusShare {

    public static class Builder {
        private final Intent intent;

        public Builder(Activity activity) {
            intent = new Intent(activity, PlusShareActivity.class);
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            intent.putExtra(PlusShareActivity.EXTRA_CONTENT_URL, String.valueOf(uri));
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
