/*
 * Shows the user's uncompleted offers: promoted offers and pending apps read from the local
 * database, merged with a pending-app list fetched from the server whenever pending apps exist
 * locally. Each of the show methods sets which of the list, spinner and message view is visible,
 * and each also invalidates the menu, so the update action tracks whether pending offers are
 * listed. A local broadcast receiver, live between onStart and onStop, chains a manual update: the
 * install-submission stop action starts the pending-apps checker, and the checker's stop action
 * reloads the screen. Five taps on the title open a password dialog that starts a logs upload.
 */
package org.welnodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.welnodex.api.ApiResponse;
import org.welnodex.api.OffersResponse;

import retrofit2.Call;

public class OffersStatusActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView messageView;
    private OffersStatusAdapter adapter;
    private ViewGroup container;

    /**
     * Counts title taps since the logs dialog last opened. It is never reset by time, so the taps
     * may be spread out, and it only grows while no log upload is running.
     */
    private int logTapCount;

    /**
     * Unregistered in onStop, so broadcasts sent while the screen is stopped are lost to it. The
     * second action is the one PendingAppsCheckerService sends when a run ends, so a finished
     * check reloads the list with animation.
     */
    private BroadcastReceiver statusUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("org.welnodex.intent.action.STOP_PENDING_INSTALLS_SUBMIT".equals(intent.getAction())) {
                InstantRunTaskService.startInstantRun(OffersStatusActivity.this, PendingAppsCheckerService.class);
            }
            else if ("org.welnodex.intent.action.STOP_PENDING_APPS_UPDATE".equals(intent.getAction())) {
                refreshOffers(true);
            }
        }
    };

    static void start(Context context) {
        Intent intent = new Intent(context, OffersStatusActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welnodex_offers_status);

        AppLogger.log("OffersStatusActivity", "Entered Offers Status screen");

        // Called after setContentView so the search walks the inflated decor view; if no title
        // view is found, only a log line is written.
        setupLogsTrigger();

        container = (ViewGroup) findViewById(R.id.container);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        messageView = (TextView) findViewById(R.id.message);

        // The adapter must exist before refreshOffers, onResume and onPrepareOptionsMenu query it,
        // so this runs first.
        setupRecyclerView();

        refreshOffers(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // notifyDataSetChanged makes every visible row bind again when the user returns, and is
        // only done when a listed offer tracks usage.
        if (adapter.hasActiveUsageOffers()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1080 is the request code given to showUsageAccessDialog in showOffers. The adapter's
        // rows are copied and shown again without animation, which re-runs the usage access check,
        // and each pending app among them gets a one-off status check scheduled.
        if (requestCode == 1080) {
            List<InstalledAppInfo> currentOffers = new ArrayList<>(adapter.getOffers());
            showOffers(currentOffers, false);

            for (InstalledAppInfo offer : currentOffers) {
                if (offer instanceof PendingApp) {
                    PendingApp pendingApp = (PendingApp) offer;
                    PendingAppsCheckerService.scheduleOneOffCheck(getApplicationContext(), pendingApp);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.offers_status, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Recomputed after each show method calls supportInvalidateOptionsMenu, so the update
        // action is visible only while the adapter reports pending offers.
        menu.findItem(R.id.action_update).setVisible(adapter.hasPendingOffers());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == R.id.action_update) {
            AppLogger.log("OffersStatusActivity", "Try to force update offers status");

            // The spinner stays until a broadcast reaches statusUpdateReceiver and the reload
            // replaces it; nothing in this method hides it again.
            showLoading(true);
            InstantRunTaskService.startInstantRun(this, SubmitAppInstalledService.class);
            handled = true;
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("org.welnodex.intent.action.STOP_PENDING_INSTALLS_SUBMIT");
        intentFilter.addAction("org.welnodex.intent.action.STOP_PENDING_APPS_UPDATE");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(statusUpdateReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(statusUpdateReceiver);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new OffersStatusAdapter();
        recyclerView.setAdapter(adapter);

        DividerDecoration itemDecoration = new DividerDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Chooses a state from local data: nothing stored shows the empty message, promoted offers
     * alone are shown straight away with no network call, and any pending app forces a server
     * fetch. For example, 2 promoted and 0 pending shows those 2 rows; 0 promoted and 3 pending
     * shows the spinner and calls loadOffers with an empty promoted list.
     */
    private void refreshOffers(boolean animated) {
        List<PromotedOffer> promotedOffers = AppsDatabase.getPromotedOffers(this);
        List<PendingApp> pendingApps = AppsDatabase.getPendingApps(this);
        if (promotedOffers.isEmpty() && pendingApps.isEmpty()) {
            showMessage(getString(R.string.no_uncompleted_offers), animated);
        }
        else if (!promotedOffers.isEmpty() && pendingApps.isEmpty()) {
            showOffers(promotedOffers, animated);
        }
        else {
            showLoading(animated);
            loadOffers(promotedOffers);
        }
    }

    /**
     * The Authorization header pairs the device id with a SHA-1 digest of device id, HTTP date,
     * content type and platform joined as lines; the same date string is passed with the request,
     * so both carry one timestamp. The call is enqueued, and the callback below sets the views.
     */
    private void loadOffers(final List<PromotedOffer> promotedOffers) {
        Context context = getApplicationContext();
        String deviceId = DeviceInfo.getDeviceId(context);
        String date = HttpUtils.currentHttpDate();
        String signedMessage =
                HttpUtils.sha1Digest(HttpUtils.joinLines(deviceId, date, "application/json; charset=UTF-8", "android"));
        String authorization = HttpUtils.basicAuthHeader(deviceId, signedMessage);

        Call<OffersResponse> call = ApiClient.getInstance(context)
                .getOffersApi()
                .getOffersStatus(authorization, date);
        call.enqueue(new ApiCallback<OffersResponse>() {
            @Override
            void handleBody(OffersResponse body) {
                // The server's list stands in for the pending apps read from the database, which
                // only decided that a fetch was needed. Example: 1 promoted offer plus 2 returned
                // apps gives 3 rows, promoted first, and 2 one-off checks.
                List<PendingApp> pendingApps = body.getInstalledApps();

                List<InstalledAppInfo> offers = new ArrayList<>();
                offers.addAll(promotedOffers);
                offers.addAll(pendingApps);
                if (!offers.isEmpty()) {
                    showOffers(offers, true);

                    for (PendingApp pendingApp : pendingApps) {
                        PendingAppsCheckerService.scheduleOneOffCheck(getApplicationContext(), pendingApp);
                    }
                }
                else {
                    showMessage(getString(R.string.no_uncompleted_offers), true);
                }
            }

            @Override
            void handleError(ApiResponse error, int statusCode) {
                // Fallback order on failure: keep what the adapter already lists, else show the
                // stored promoted offers, else the empty message; stored pending apps are not
                // shown on this path.
                if (adapter.hasOffers()) {
                    showList(true);
                } else if (!promotedOffers.isEmpty()) {
                    showOffers(promotedOffers, true);
                } else {
                    showMessage(getString(R.string.no_uncompleted_offers), true);
                }
            }
        });
    }

    private void showLoading(boolean animated) {
        // TransitionManager exists from KitKat on, so older devices switch views without
        // animation.
        if (animated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(container);
        }
        // INVISIBLE keeps the list's layout space while the spinner shows, unlike GONE used for
        // the other views.
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);

        supportInvalidateOptionsMenu();
    }

    private void showOffers(@NonNull List<? extends InstalledAppInfo> offers, boolean animated) {
        if (animated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(container);
        }
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        adapter.setOffers(offers);

        supportInvalidateOptionsMenu();

        // After the rows are set, a usage access dialog is offered when the adapter holds
        // usage-tracking offers and the access status is 2; skipping only shows a toast. Since
        // onActivityResult calls this method again, the dialog reappears while the status stays 2.
        if (adapter.hasActiveUsageOffers() && AppUsageHelper.getUsageAccessStatus(this) == 2) {
            AppUsageHelper.showUsageAccessDialog(this,
                    1080,
                    getString(R.string.welnodex_app_usage_dialog_message_offers_status),
                    new UsageSkipListener() {
                        @Override
                        public void onSkip() {
                            Toast.makeText(OffersStatusActivity.this, R.string.welnodex_app_usage_denied_message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Shows the list with whatever the adapter already holds, without new data; used when a fetch
     * fails after rows were loaded.
     */
    private void showList(boolean animated) {
        if (animated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(container);
        }
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        supportInvalidateOptionsMenu();
    }

    private void showMessage(String message, boolean animated) {
        if (animated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(container);
        }
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);

        supportInvalidateOptionsMenu();
    }

    /**
     * Looks for the title view first by matching the action bar title text, then by a toolbar
     * lookup; with neither, taps cannot open the logs dialog.
     */
    private void setupLogsTrigger() {
        View contentView = getWindow().getDecorView();
        View titleView = null;

        if (getSupportActionBar() != null && getSupportActionBar().getTitle() != null) {
            titleView = ActionBarTitleFinder.findTitleViewByText(contentView, getSupportActionBar().getTitle().toString());
        }
        if (titleView == null) {
            titleView = ActionBarTitleFinder.findToolbarTitleView(contentView);
        }

        if (titleView != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fifth tap on the title opens the logs upload dialog
                    if (OffersStatusActivity.this.logTapCount == 4) {
                        OffersStatusActivity.this.logTapCount = 0;
                        AppLogger.log("OffersStatusActivity", "Opening upload logs dialog");
                        showLogsDialog();
                    }
                    else if (!DeviceLogsUploaderService.isRunning()) {
                        OffersStatusActivity.this.logTapCount++;
                    }
                }
            });
        }
        else {
            AppLogger.log("OffersStatusActivity", "Cannot find action bar title to configure logs sending");
        }
    }

    private void showLogsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.welnodex_logs_dialog_title);

        final EditText input = new EditText(this);
        input.setHint(R.string.welnodex_logs_dialog_hint);
        builder.setView(input);

        // Not cancelable, so back and outside taps do not close it; only the two buttons do, and
        // Cancel does nothing else.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.welnodex_logs_dialog_cancel_button, null);
        builder.setPositiveButton(R.string.welnodex_logs_dialog_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = input.getText().toString();
                // An empty entry starts no upload and only shows a toast; the dialog still closes,
                // and five more taps are needed to reopen it.
                if (!TextUtils.isEmpty(password)) {
                    DeviceLogsUploaderService.start(OffersStatusActivity.this, password);
                }
                else {
                    Toast.makeText(OffersStatusActivity.this, R.string.welnodex_logs_dialog_invalid_password,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.create().show();
    }
}
