package org.welnodex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * SDK screens: an action bar whose up button goes back, and the custom param of the host app.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.init(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    boolean isCustomParamSent() {
        return Preferences.isCustomParamSent(this);
    }

    // the custom param goes out in the Custom-Param header of every later request
    void sendCustomParam(String customParam) {
        AppLogger.log(getClass().getSimpleName(), "Sending custom param");
        Preferences.saveCustomParam(this, customParam);
    }
}
