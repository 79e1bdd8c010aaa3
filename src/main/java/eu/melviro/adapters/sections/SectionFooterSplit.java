package eu.melviro.adapters.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import eu.melviro.R;
import eu.melviro.holders.SectionHolder;

/**
 * Last home row: an empty spacer so the offers above can scroll clear of the tab menu. Its holder
 * carries no offers.
 */
public class SectionFooterSplit implements Section {
    private Context context;

    public SectionFooterSplit(Context c)
    {
        context = c;
    }

    @Override
    public void fillLayout(LinearLayout list, SectionHolder holder, LayoutInflater lInflater) {
        View footerView = lInflater.inflate(R.layout.footer_split, list, false);
        list.addView(footerView);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }
}
