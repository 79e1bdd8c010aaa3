/*
 * Opens a URL in a WebView under a given title. start() puts the title, the URL and a header flag
 * into the intent, and onCreate reads them back. When the flag is set, the page is loaded with the
 * extra headers that HeaderInterceptor builds for this device.
 */
package org.welnodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page of the offer-wall site, with the SDK headers when asked, so the page can fit the
 * device.
 */
public class WebViewActivity extends BaseActivity {

    static void start(Context context, String title, String url, boolean sendHeaders) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_send_headers", sendHeaders);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welnodex_web_view);
        setTitle(getIntent().getStringExtra("extra_title"));

        WebView webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("extra_url");
        // A missing flag reads as false, so headers are sent only when start() asked for them.
        if (getIntent().getBooleanExtra("extra_send_headers", false)) {
            webView.loadUrl(url, HeaderInterceptor.buildHeaders(this));
        } else {
            webView.loadUrl(url);
        }
    }
}
