// Stand-in for the Facebook share screen: shows the quote and the link; Share returns the new
// post's id to the caller, Cancel returns nothing.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import eu.melviro.R;

public class FacebookShareActivity extends Activity {

    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_POST_ID = "post_id";

    private static final AtomicInteger postIds = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_share);
        ((TextView) findViewById(R.id.service_title)).setText(R.string.facebook_share_title);
        ((TextView) findViewById(R.id.service_text)).setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        ((TextView) findViewById(R.id.service_link)).setText(getIntent().getStringExtra(EXTRA_LINK));
        findViewById(R.id.service_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Post ids are a count that starts at 1 and restarts with the process, not ids
                // issued by Facebook.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_POST_ID, String.valueOf(postIds.incrementAndGet())));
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
