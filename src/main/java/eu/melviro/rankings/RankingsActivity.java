/*
 * Shows the daily, weekly and monthly rankings as three swipeable pages once they have been
 * fetched for the user. onCreate reads the config and user models from the launching intent and
 * starts a RankingsInteractor load with this activity as the listener. onRankingsLoaded stores the
 * result, and only then does displayScreen build the headers, pager and tabs. The activity is also
 * the RankingsDataProvider for the tabs. It answers prize lists from the config model, and ranking
 * lists and timing values from the loaded rankings model, so the tabs depend on the load having
 * finished.
 */
package eu.melviro.rankings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import eu.melviro.Interface.RankInfoDialog;
import eu.melviro.R;
import eu.melviro.api.RankingsInteractor;
import eu.melviro.api.callback.RankingsListener;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.RankingsModel;
import eu.melviro.model.UserModel;
import eu.melviro.rankings.tabs.DailyTab;
import eu.melviro.rankings.tabs.MonthlyTab;
import eu.melviro.rankings.tabs.WeeklyTab;

import java.util.ArrayList;
import java.util.List;

public class RankingsActivity extends FragmentActivity implements RankingsDataProvider, RankingsListener {

    public static final String LOG_TAG = "RANKINGS_ACTIVITY";
    private ProgressBar progressBar;
    private TextView daily;
    private TextView weekly;
    private TextView monthly;
    private ViewPager pager;
    private ArrayList<Fragment> tabs;
    private RankingsPageAdapter adapter;
    private TextView goldText;
    private ConfigModel configModel;
    private UserModel userModel;

    /**
     * Null until onRankingsLoaded. Every ranking getter below dereferences it.
     */
    private RankingsModel rankingsModel;

    @Override
    public void onCreate(Bundle savedBundleInstance) {
        // Passing null instead of the saved bundle means no saved state, fragment state included,
        // is restored. The screen is rebuilt and the rankings are fetched again on each creation.
        super.onCreate(null);
        setContentView(R.layout.rankings_layout);
        final Intent intent = getIntent();
        // Without an intent there are no models to show, so the activity just closes.
        if(intent == null) finish();
        else {
            progressBar = (ProgressBar)findViewById(R.id.progressBar);
            // Assumes the launcher put extras holding a ConfigModel under "config" and a UserModel
            // under "user". A missing bundle or a wrong type throws here.
            configModel = (ConfigModel)intent.getExtras().getSerializable("config");
            userModel = (UserModel) intent.getExtras().getSerializable("user");
            RankingsInteractor rankingsInteractor = new RankingsInteractor(this);
            // The result arrives later through onRankingsLoaded or onRankingsFetchError, and no
            // ranking views are built until then.
            rankingsInteractor.load(this, userModel);
        }
    }

    @Override
    public void onRankingsLoaded (RankingsModel rankingsModel) {
        progressBar.setVisibility(View.GONE);
        Log.d(LOG_TAG, "RANKINGS LOADED");
        // The model is stored before displayScreen so that the tabs created there can read from
        // it.
        this.rankingsModel = rankingsModel;
        displayScreen();
    }

    @Override
    public void onRankingsFetchError () {
        // On failure only a short toast is shown. No screen is built and nothing here retries the
        // load.
        Toast.makeText(this, R.string.inet_error, Toast.LENGTH_SHORT).show();
        Log.d(LOG_TAG, "RANKINGS ERROR");
    }

    private void displayScreen() {
        daily = (TextView)findViewById(R.id.daily);
        weekly = (TextView)findViewById(R.id.weekly);
        monthly = (TextView)findViewById(R.id.monthly);
        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RankInfoDialog.showDialog(RankingsActivity.this);
            }
        });
        // Each header tap highlights its own header with the lite shape, resets the other two, and
        // moves the pager to page 0, 1 or 2. pager is assigned further down this method, which
        // works because taps can only happen after displayScreen returns.
        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                daily.setBackgroundResource(R.drawable.rankings_shape_lite);
                monthly.setBackgroundResource(R.drawable.rankings_shape);
                weekly.setBackgroundResource(R.drawable.rankings_shape);
                pager.setCurrentItem(0);
            }
        });
        weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                daily.setBackgroundResource(R.drawable.rankings_shape);
                monthly.setBackgroundResource(R.drawable.rankings_shape);
                weekly.setBackgroundResource(R.drawable.rankings_shape_lite);
                pager.setCurrentItem(1);
            }
        });
        monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                daily.setBackgroundResource(R.drawable.rankings_shape);
                monthly.setBackgroundResource(R.drawable.rankings_shape_lite);
                weekly.setBackgroundResource(R.drawable.rankings_shape);
                pager.setCurrentItem(2);
            }
        });
        pager = (ViewPager) findViewById(R.id.pager);
        // The tab order must match the header indices: Daily is page 0, Weekly is 1 and Monthly is
        // 2.
        tabs = new ArrayList<>();
        tabs.add(DailyTab.newInstance());
        tabs.add(WeeklyTab.newInstance());
        tabs.add(MonthlyTab.newInstance());
        adapter = new RankingsPageAdapter(getSupportFragmentManager(), tabs);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        daily.performClick();
                        break;
                    case 1:
                        weekly.performClick();
                        break;
                    case 2:
                        monthly.performClick();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingsActivity.this.finish();
            }
        });
        goldText = (TextView)findViewById(R.id.gold);
        // The balance comes from the UserModel passed in the intent and is set once. It is not
        // taken from the rankings.
        goldText.setText(String.valueOf(userModel.getBalance()));
    }

    /**
     * Prize lists come from configModel, which is set in onCreate and so is available even before
     * the rankings load.
     */
    @Override
    public List<String> getDailyPrizes() {
        return configModel.getDay_prizes();
    }

    @Override
    public List<String> getWeeklyPrizes() {
        return configModel.getWeek_prizes();
    }

    @Override
    public List<String> getMonthlyPrizes() {
        return configModel.getMonth_prizes();
    }

    @Override
    public List<RankingItem> getDaily() {
        return rankingsModel.getDaily();
    }

    @Override
    public List<RankingItem> getWeekly() {
        return  rankingsModel.getWeekly();
    }

    @Override
    public List<RankingItem> getMontly() {
        return rankingsModel.getMontly();
    }

    @Override
    public long getLastDay() {
        return rankingsModel.getLastDay();
    }

    @Override
    public long getLastWeek() {
        return rankingsModel.getLastWeek();
    }

    @Override
    public long getLastMonth() {
        return rankingsModel.getLastMonth();
    }

    @Override
    public long getDayInterval() {
        return rankingsModel.getDayInterval();
    }

    @Override
    public long getWeekInterval() {
        return rankingsModel.getWeekInterval();
    }

    @Override
    public long getMonthInterval() {
        return rankingsModel.getMonthInterval();
    }

    @Override
    public long getDayUpdate() {
        return rankingsModel.getDayUpdate();
    }

    @Override
    public long getWeekUpdate() {
        return rankingsModel.getWeekUpdate();
    }

    @Override
    public long getMonthUpdate() {
        return rankingsModel.getMonthUpdate();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
