package eu.melviro.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import eu.melviro.fragments.GameFragment;
import eu.melviro.fragments.HomeFragment;
import eu.melviro.fragments.OptionsFragment;
import eu.melviro.fragments.ProfileFragment;
import eu.melviro.fragments.RewardsFragment;

/**
 * The main screen's pages. The indexes are fixed: the tab menu, the home sections and the more
 * buttons switch pages by number.
 */
public class GPagerAdapter extends FragmentPagerAdapter {

    public GPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return RewardsFragment.newInstance();
            case 2:
                return OptionsFragment.newInstance();
            case 3:
                return GameFragment.newInstance();
            default:
                return ProfileFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 5;
    }
}
