/*
 * Shows a user's history on a four-page pager, with four tab labels kept in step with it. onCreate
 * needs a user and a config in the intent extras and closes the activity if either is missing.
 * Otherwise it shows the balance, stores both in the application when it holds no user yet, starts
 * a history load and shows progress. Only a successful load, arriving in onHistoryFetched, stores
 * the model, wires tabs and swipes to each other and attaches the page adapter. The
 * HistoryDataProvider getters read that stored model, so they need a successful load first.
 */
package eu.melviro.history;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import eu.melviro.Interface.ProgressDialog;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.api.HistoryInteractor;
import eu.melviro.api.callback.HistoryListener;
import eu.melviro.gCashApplication;
import eu.melviro.history.adapter.HistoryPageAdapter;
import eu.melviro.holders.HistoryHolder;
import eu.melviro.holders.RewardHistoryHolder;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.HistoryModel;
import eu.melviro.model.UserModel;

import java.util.List;
import java.util.Map;

/**
 * User history
 * Displays all user history
 */

public class HistoryActivity extends FragmentActivity implements HistoryListener, HistoryDataProvider, ProgressDisplay {

    private static final String LOG_TAG = "HISTORY_ACTIVITY";
    /**
     * Tab labels for pager pages 0 to 3, in the order all, rewards, offers, referrals; each click
     * handler below gives its own label the tab shape and makes the other three transparent.
     */
    private TextView rewards, all, offers, referrals;
    private ViewPager pager;
    private HistoryPageAdapter adapter;
    /**
     * Null until onHistoryFetched runs; each provider getter dereferences it, so a call before a
     * successful load throws NullPointerException.
     */
    private HistoryModel historyModel;
    /**
     * Non-null only while a dialog from displayProgress is showing; hideProgress sets it back to
     * null.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedBundleInstance) {
        Log.d(LOG_TAG,"ACTIVITY CREATED");
        // Passes null rather than savedBundleInstance, so the superclass restores no saved state
        // and the screen is built afresh each time.
        super.onCreate(null);

        setContentView(R.layout.history_layout);
        pager = (ViewPager) findViewById(R.id.pager);
        all = (TextView) findViewById(R.id.all);
        rewards = (TextView) findViewById(R.id.rewards);
        offers = (TextView) findViewById(R.id.offers);
        referrals = (TextView) findViewById(R.id.referrals);

        // finish() does not end onCreate, so the else branch is what keeps the rest of setup from
        // running for an activity that is closing.
        if (getIntent().getExtras() == null) {
            finish();
        } else {
            Bundle bundle = getIntent().getExtras();
            UserModel user = (UserModel) bundle.getSerializable("user");
            ConfigModel config = (ConfigModel) bundle.getSerializable("config");
            // Either extra missing closes the activity without starting a load.
            if (user == null || config == null) {
                finish();
            } else {
                TextView goldText = (TextView) findViewById(R.id.gold);
                goldText.setText(String.valueOf(user.getBalance()));
                gCashApplication app = (gCashApplication) getApplicationContext();
                // Fills the application's user and config only when it has no user, so an existing
                // pair is kept; the config is not checked on its own.
                if (app.getUserModel() == null) {
                    app.setUserModel(user);
                    app.setConfigModel(config);
                }
                // The activity implements HistoryListener, and both callbacks below, for success
                // and failure, hide the progress shown next.
                HistoryInteractor interactor = new HistoryInteractor(this);
                interactor.load(this, user);
                displayProgress();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHistoryFetched(HistoryModel historyModel) {
        Log.d(LOG_TAG,"HISTORY FETCHED "+historyModel.getAll().size()+" "+historyModel.getOffers().size()+" "+historyModel.getRewards().size()+" "+historyModel.getMap().size());
        this.historyModel = historyModel;
        hideProgress();
        // Swiping calls performClick on the matching tab, so a swipe runs the same highlight code
        // as a tap; that handler then calls setCurrentItem with the page already shown. Positions
        // other than 0 to 3 do nothing.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                switch (position) {
                    case 0:
                        all.performClick();
                        break;
                    case 1:
                        rewards.performClick();
                        break;
                    case 2:
                        offers.performClick();
                        break;
                    case 3:
                        referrals.performClick();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        // The indices passed to setCurrentItem must match the switch above (all 0, rewards 1,
        // offers 2, referrals 3), or swipes and taps would highlight different tabs.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setBackgroundResource(R.drawable.history_tab_shape);
                rewards.setBackgroundColor(Color.TRANSPARENT);
                offers.setBackgroundColor(Color.TRANSPARENT);
                referrals.setBackgroundColor(Color.TRANSPARENT);
                pager.setCurrentItem(0);
            }
        });
        rewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setBackgroundResource(R.drawable.history_tab_shape);
                all.setBackgroundColor(Color.TRANSPARENT);
                offers.setBackgroundColor(Color.TRANSPARENT);
                referrals.setBackgroundColor(Color.TRANSPARENT);
                pager.setCurrentItem(1);
            }
        });
        offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setBackgroundResource(R.drawable.history_tab_shape);
                all.setBackgroundColor(Color.TRANSPARENT);
                rewards.setBackgroundColor(Color.TRANSPARENT);
                referrals.setBackgroundColor(Color.TRANSPARENT);
                pager.setCurrentItem(2);
            }
        });

        referrals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setBackgroundResource(R.drawable.history_tab_shape);
                all.setBackgroundColor(Color.TRANSPARENT);
                rewards.setBackgroundColor(Color.TRANSPARENT);
                offers.setBackgroundColor(Color.TRANSPARENT);
                pager.setCurrentItem(3);
            }
        });
        // The adapter is attached only here, after historyModel is stored, so a model is in place
        // before the pager has any pages.
        adapter = new HistoryPageAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page alive: from page 0, pages 1, 2 and 3 are
        // all within three of it, and the same holds from any other page.
        pager.setOffscreenPageLimit(3);
    }

    @Override
    public void onHistoryFetchError() {
        // On failure only the progress is hidden; no tab, swipe or back listeners and no adapter
        // are set, so the tabs do nothing and the pager stays empty.
        hideProgress();
        Log.d(LOG_TAG,"HISTORY FETCH FAILED");
    }

    @Override
    public List<HistoryHolder> getAllHistory() {
        return historyModel.getAll();
    }

    @Override
    public List<RewardHistoryHolder> getRewards() {
        return historyModel.getRewards();
    }

    @Override
    public Map<Long, RewardHistoryHolder> getMap() {
        return historyModel.getMap();
    }

    @Override
    public List<HistoryHolder> getOffers() {
        return historyModel.getOffers();
    }

    @Override
    public void displayProgress() {
        // Dismisses any dialog already showing first, so repeated calls leave only one dialog open
        // and referenced.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = ProgressDialog.showDialog(this);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Clearing the field makes a second hideProgress call do nothing.
        progressDialog = null;
    }
}
