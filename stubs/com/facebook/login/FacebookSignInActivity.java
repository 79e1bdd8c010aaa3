// Stand-in for the Facebook sign-in screen: the user gives the account (id, email, first and last
// name); it is returned to the caller as the result, for CallbackManager.onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import eu.melviro.R;

public class FacebookSignInActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_sign_in);
        ((TextView) findViewById(R.id.service_title)).setText(getString(R.string.facebook_sign_in_title, getIntent().getStringExtra(EXTRA_PERMISSIONS)));
        findViewById(R.id.service_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id, name and email are taken as typed and never checked, whereas a real
                // Facebook sign-in gets them from an authenticated account.
                setResult(RESULT_OK, new Intent()
                        .putExtra(EXTRA_ID, text(R.id.service_user_id))
                        .putExtra(EXTRA_NAME, (text(R.id.service_first_name) + " " + text(R.id.service_last_name)).trim())
                        .putExtra(EXTRA_EMAIL, text(R.id.service_email)));
                finish();
            }
        });
        findViewById(R.id.service_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }
}
