package eu.melviro.history.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import eu.melviro.history.tabs.AllTab;
import eu.melviro.history.tabs.OffersTab;
import eu.melviro.history.tabs.ReferralsTab;
import eu.melviro.history.tabs.RewardsTab;

/**
 * Pages of the history screen, in the order of its tab labels: all, rewards, offers, referrals.
 */
public class HistoryPageAdapter extends FragmentPagerAdapter {

    public HistoryPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return AllTab.newInstance();
            case 1:
                return RewardsTab.newInstance();
            case 2:
                return OffersTab.newInstance();
            default:
                return ReferralsTab.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the four tab labels of history_layout.
        return 4;
    }
}
