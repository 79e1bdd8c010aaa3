/*
 * Shows an offer's title, a set of reasons and a comment box, and sends the chosen reason to the
 * offers API in a signed request. start() packs the offer into the intent, and onCreate reads it
 * back. The send button is disabled while the call runs and enabled again only on error. A
 * successful reply shows the server's message, or a default text, and closes the screen.
 */
package org.welnodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.welnodex.api.ApiResponse;
import org.welnodex.api.ReportRequest;

/**
 * Lets the user tell the server what is wrong with an offer.
 */
public class ReportOfferActivity extends BaseActivity {

    private PromoteApp promoteApp;

    /**
     * PromoteApp travels as a Parcelable extra under the same key that onCreate reads.
     */
    static void start(Context context, PromoteApp promoteApp) {
        Intent intent = new Intent(context, ReportOfferActivity.class);
        intent.putExtra("extra_promote_app", promoteApp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welnodex_report);
        promoteApp = getIntent().getParcelableExtra("extra_promote_app");
        // Without the offer there is nothing to report, so the screen closes before any view uses
        // it.
        if (promoteApp == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(promoteApp.getTitle());
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport();
            }
        });
    }

    private void sendReport() {
        int checked = ((RadioGroup) findViewById(R.id.reasons)).getCheckedRadioButtonId();
        String comment = ((EditText) findViewById(R.id.comment)).getText().toString();
        // RadioGroup returns -1 when no button is checked; the user is asked to pick one and
        // nothing is sent.
        if (checked == -1) {
            Toast.makeText(this, R.string.welnodex_report_choose_reason, Toast.LENGTH_SHORT).show();
            return;
        }
        // Maps the checked button id to the reason string sent to the server; any id other than
        // the first two becomes "other".
        String reason = checked == R.id.reason_not_working ? "not_working"
                : checked == R.id.reason_not_rewarded ? "not_rewarded" : "other";
        // Disabled so that a second tap cannot send the report again while the call is running.
        findViewById(R.id.send).setEnabled(false);

        Context context = getApplicationContext();
        String deviceId = DeviceInfo.getDeviceId(context);
        String date = HttpUtils.currentHttpDate();
        // Basic auth with the device id as user and, as password, a SHA-1 digest of the device id,
        // the date, the content type and the platform, joined as lines. The same date value goes
        // out as the Date header below, so both must come from this one call.
        String authorization = HttpUtils.basicAuthHeader(deviceId,
                HttpUtils.sha1Digest(HttpUtils.joinLines(deviceId, date, "application/json; charset=UTF-8", "android")));
        ApiClient.getInstance(context).getOffersApi()
                .reportApps(authorization, date, new ReportRequest(promoteApp.getId(), reason, comment))
                .enqueue(new ApiCallback<ApiResponse>() {
                    @Override
                    void handleBody(ApiResponse body) {
                        String message = body.getMessage();
                        // A missing or empty server message falls back to the local "report sent"
                        // text.
                        Toast.makeText(ReportOfferActivity.this, TextUtils.isEmpty(message)
                                ? getString(R.string.welnodex_report_sent) : message, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    void handleError(ApiResponse errorResponse, int code) {
                        // Re-enabled so the user can try again; the message shown comes from the
                        // parsed error body.
                        findViewById(R.id.send).setEnabled(true);
                        Toast.makeText(ReportOfferActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
