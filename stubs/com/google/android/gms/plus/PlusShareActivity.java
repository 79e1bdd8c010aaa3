// Stand-in for the Google+ share screen: shows the text and the link; Share returns RESULT_OK,
// Cancel returns RESULT_CANCELED.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import eu.melviro.R;

public class PlusShareActivity extends Activity {

    public static final String EXTRA_CONTENT_URL = "content_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_share);
        ((TextView) findViewById(R.id.service_title)).setText(R.string.plus_share_title);
        ((TextView) findViewById(R.id.service_text)).setText(getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT));
        ((TextView) findViewById(R.id.service_link)).setText(getIntent().getStringExtra(EXTRA_CONTENT_URL));
        // The type set by PlusShare.Builder.setType is never read, and Share posts nothing, unlike
        // the real share box.
        findViewById(R.id.service_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
