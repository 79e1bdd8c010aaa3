/*
 * Activity that only inflates the activity_contact layout when it is created.
 */
package eu.melviro;

import android.app.Activity;
import android.os.Bundle;

public class BannerActivity extends Activity {
    @Override
        public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_contact);

    }
}
