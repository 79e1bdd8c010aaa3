package eu.melviro.rankings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the rankings screen, in the order RankingsActivity built the tab list: daily, weekly,
 * monthly.
 */
public class RankingsPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> tabs;

    public RankingsPageAdapter(FragmentManager fm, List<Fragment> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
