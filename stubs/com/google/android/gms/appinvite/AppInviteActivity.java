// Stand-in for the App Invites sending screen: shows the title, the message and the invitation
// link; Send returns RESULT_OK, Cancel returns RESULT_CANCELED.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import eu.melviro.R;

public class AppInviteActivity extends Activity {

    public static final String EXTRA_DEEP_LINK = "deep_link";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_share);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.service_title)).setText(intent.getCharSequenceExtra(Intent.EXTRA_TITLE));
        ((TextView) findViewById(R.id.service_text)).setText(intent.getCharSequenceExtra(Intent.EXTRA_TEXT));
        ((TextView) findViewById(R.id.service_link)).setText(intent.getStringExtra(EXTRA_DEEP_LINK));
        Button send = (Button) findViewById(R.id.service_ok);
        send.setText(R.string.app_invite_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets RESULT_OK with no data, so no invitation ids come back, unlike the real
                // screen, which returns them in the result intent.
                setResult(RESULT_OK);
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
}
