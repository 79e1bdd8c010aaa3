/*
 * Shows the list of offers. onCreate reads the params extra, sets the title and sets up the list.
 * Once the what's-new dialog is done, it asks for usage access if needed and loads the offers. The
 * load callbacks set the point-total subtitle, switch between spinner, list and message, and open
 * an offer requested by package name. Activity results from an installed offer (1050), the Play
 * Services fix (3000) and the usage-access settings (1080) lead to a reload or to removing the
 * installed offer. The custom parameter is checked again at creation and after each load.
 */
package org.welnodex;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

public class OffersActivity extends BaseActivity
        implements OnOffersLoadListener, ItemActionListener {

    /**
     * Holds the offers currently shown; getItem and removeItem work on its positions and entries.
     */
    protected OffersAdapter adapter;
    private ViewGroup container;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView messageView;
    /**
     * The package of an offer to open after the first load that contains it. It is cleared once
     * opened, so later reloads do not open it again.
     */
    private String openOfferPackageName;

    /**
     * The params are stored as a parcelable extra, and later methods read them back from
     * getIntent.
     */
    static Intent createIntent(Context context, WelnoDex.Params params) {
        Intent intent = new Intent(context, OffersActivity.class);
        intent.putExtra("extra_params", params);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welnodex_offers);
        AppLogger.log("OffersActivity", "Entered Offers screen");

        WelnoDex.Params params = getIntent().getParcelableExtra("extra_params");
        // Without params the activity finishes at once. sendCustomParamIfNeeded and reloadOffers re-read
        // this extra and do not check it for null.
        if (params == null) {
            AppLogger.log("OffersActivity", "Null params. Should not happen...");
            finish();
        } else {
            String offerWallTitle = params.getOfferWallTitle();
            if (!TextUtils.isEmpty(offerWallTitle) && (getSupportActionBar() != null)) {
                getSupportActionBar().setTitle(offerWallTitle);
            }

            sendCustomParamIfNeeded();
            openOfferPackageName = params.getOpenOfferPackageName();
            container = (ViewGroup) findViewById(R.id.container);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            messageView = (TextView) findViewById(R.id.message);

            setupRecyclerView();
            // The usage-access check and the first load wait until the dialog reports that it is
            // done.
            WhatsNewDialog.show2(this, new WhatsNewDialog.Callback2() {
                @Override
                public void onDone() {
                    checkAppUsagePermission();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.log("OffersActivity", "onActivityResult with requestCode = " + requestCode
                + " and resultCode = " + resultCode);

        // 3000 is the request code of the Play Services error dialog; a successful fix triggers a
        // reload.
        if (requestCode == 3000
                && resultCode == Activity.RESULT_OK) {
            reloadOffers();
        } else if (requestCode == 1050
                && resultCode == Activity.RESULT_OK) {
            // 1050 is the request code of the PendingIntent from createOfferResultIntent, which
            // AppTrackingService sends with the installed offer. That offer is removed from the
            // list; an empty list is reloaded, otherwise the subtitle total is recomputed.
            final PromoteApp promoteApp = AppTrackingService.promoteAppFromIntent(data);
            if (promoteApp != null) {
                adapter.removeItem(promoteApp);
                if (adapter.getItemCount() == 0) {
                    reloadOffers();
                } else {
                    updateSubtitle(adapter.getItems());
                }
            }
        } else if (requestCode == 1080) {
            AppLogger.log("OffersActivity", "App usage status after going to settings: " + AppUsageHelper.getUsageAccessStatus(this));
            reloadOffers();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.offerwall, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        int id = item.getItemId();
        if (id == R.id.action_offers_status) {
            OffersStatusActivity.start(this);
        } else if (id == R.id.action_faq) {
            WebViewActivity.start(this, item.getTitle().toString(), "http://offers.example/faq.php", true);
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onItemClick(View view, int position) {
        // openWithDialog gets request code 1010 along with a result PendingIntent that uses code
        // 1050.
        adapter.getItem(position).openWithDialog(this, 1010, createOfferResultIntent());
    }

    @Override
    public void onItemLongClick(View view, int position) {
        ReportOfferActivity.start(this, adapter.getItem(position));
    }

    @Override
    public void onOffersLoaded(List<PromoteApp> offers) {
        // Sending the custom parameter is tried again after each load or failure, since the
        // conditions in sendCustomParamIfNeeded may have changed.
        sendCustomParamIfNeeded();
        updateSubtitle(offers);
        updateViewState(offers);
        openPendingOffer(offers);
    }

    @Override
    public void onOffersFailedToLoad(@Nullable DeviceValidationResult validationResult, String errorMessage) {
        sendCustomParamIfNeeded();
        showMessage(errorMessage);
        // Only GPS_NOT_AVAILABLE leads to the Play Services check; other failures show just the
        // message.
        if (validationResult == DeviceValidationResult.GPS_NOT_AVAILABLE) {
            showPlayServicesError();
        }
    }

    /**
     * Sends only when the parameter is not empty, has not been marked as sent, and this is the
     * first run.
     */
    private void sendCustomParamIfNeeded() {
        WelnoDex.Params params = getIntent().getParcelableExtra("extra_params");
        String customParam = params.getCustomParam();
        if (!TextUtils.isEmpty(customParam) && !isCustomParamSent()) {
            if (Preferences.isFirstRun(this)) {
                sendCustomParam(customParam);
            }
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new OffersAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, this));
        recyclerView.addItemDecoration(new DividerDecoration(this));
    }

    private void checkAppUsagePermission() {
        int status = AppUsageHelper.getUsageAccessStatus(this);
        // Status 2 shows the usage-access dialog. Skipping it reloads at once, and going to
        // settings reloads on return with code 1080. Any other status loads straight away.
        if (status == 2) {
            AppUsageHelper.showUsageAccessDialog(this,
                    1080,
                    getString(R.string.welnodex_app_usage_dialog_message_offer_wall),
                    new UsageSkipListener() {
                        @Override
                        public void onSkip() {
                            AppLogger.log("OffersActivity", "App usage permission skipped");
                            reloadOffers();
                        }
                    });
        } else {
            reloadOffers();
        }
    }

    /**
     * Clears the subtitle and shows the spinner before the async load.
     */
    private void reloadOffers() {
        updateSubtitle(null);
        WelnoDex.Params params = getIntent().getParcelableExtra("extra_params");
        updateViewState(null);
        // The result comes back through onOffersLoaded or onOffersFailedToLoad on this activity.
        WelnoDex.loadOffers(this, params, this);
    }

    /**
     * A null list shows the spinner, an empty list shows the message view with whatever text it
     * already has, and a non-empty list fills the adapter. The change is animated on API 19 and
     * up.
     */
    private void updateViewState(List<PromoteApp> offers) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(container);
        }

        if (offers == null) {
            recyclerView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        } else if (offers.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            adapter.setItems(offers);
        }
    }

    private void showMessage(String message) {
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    private PendingIntent createOfferResultIntent() {
        // The same request code with FLAG_UPDATE_CURRENT reuses a single PendingIntent for every
        // offer that is opened.
        return createPendingResult(1050, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Example: offers worth 50 and 30 points give a subtitle of 80 with the first offer's
     * currency; the currencies of the other offers are not checked. A null or empty list clears
     * the subtitle.
     */
    private void updateSubtitle(List<PromoteApp> offers) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if ((offers == null) || offers.isEmpty()) {
                actionBar.setSubtitle("");
            } else {
                int availableAmount = 0;
                for (PromoteApp promoteApp : offers) {
                    availableAmount += promoteApp.getPoints();
                }
                String currency = offers.get(0).getCurrency();
                actionBar.setSubtitle(getString(R.string.total_available_points_message, availableAmount, currency));
            }
        }
    }

    /**
     * Only errors the user can resolve get a dialog, with request code 3000; other errors leave
     * just the message.
     */
    private void showPlayServicesError() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.showErrorDialogFragment(this, resultCode, 3000);
            }
        }
    }

    /**
     * Opens the first offer whose package matches exactly. If none matches, the name is kept for a
     * later load.
     */
    private void openPendingOffer(List<PromoteApp> offers) {
        if (!TextUtils.isEmpty(openOfferPackageName)) {
            for (PromoteApp offer : offers) {
                if (openOfferPackageName.equals(offer.getPackageName())) {
                    openOfferPackageName = null;
                    offer.openWithDialog(this, 1010, createOfferResultIntent());
                    break;
                }
            }
        }
    }
}
