/*
 * Keeps one switch in step with the stored push preference. It is set from Preferences when the
 * screen opens, and each flip writes the new value back at once, with no save step.
 */
package org.welnodex;

import android.os.Bundle;
import android.widget.CompoundButton;

/**
 * Whether the offer wall may send offer notifications; the server is told in the Push-Enabled
 * header.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welnodex_settings);
        CompoundButton pushEnabled = (CompoundButton) findViewById(R.id.push_enabled);
        // The initial state is set before the listener is attached, so loading it does not write
        // the preference back.
        pushEnabled.setChecked(Preferences.isPushEnabled(this));
        pushEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setPushEnabled(SettingsActivity.this, isChecked);
            }
        });
    }
}
