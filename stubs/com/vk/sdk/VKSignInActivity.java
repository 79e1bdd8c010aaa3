// Stand-in for the VK sign-in screen: the user gives the account (user id, email, first and last
// name); it is returned to the caller as the result, for VKSdk.onActivityResult.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import eu.melviro.R;

public class VKSignInActivity extends Activity {

    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_sign_in);
        ((TextView) findViewById(R.id.service_title)).setText(getString(R.string.vk_sign_in_title, getIntent().getStringExtra(EXTRA_SCOPE)));
        findViewById(R.id.service_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account is whatever the user types, and none of it is checked, whereas the
                // VK SDK gets the token from a real VK sign-in.
                setResult(RESULT_OK, new Intent()
                        .putExtra(EXTRA_USER_ID, text(R.id.service_user_id))
                        .putExtra(EXTRA_EMAIL, text(R.id.service_email))
                        .putExtra(EXTRA_FIRST_NAME, text(R.id.service_first_name))
                        .putExtra(EXTRA_LAST_NAME, text(R.id.service_last_name)));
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
