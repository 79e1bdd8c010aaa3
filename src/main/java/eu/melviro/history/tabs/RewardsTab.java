/*
 * Shows the rewards history list in a tab, and also passes the host's progress display to its
 * adapter. onAttach requires the host context to implement both HistoryDataProvider and
 * ProgressDisplay. onCreateView then builds a HistoryRewardsAdapter from getRewards() on the
 * fragment_history layout.
 */
package eu.melviro.history.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.history.HistoryDataProvider;
import eu.melviro.history.adapter.HistoryRewardsAdapter;

public class RewardsTab extends Fragment
{
    private ListView lv;
    private HistoryRewardsAdapter adapter;
    private long balance;
    private HistoryDataProvider historyDataProvider;
    private ProgressDisplay progressDisplay;
    private TextView title;

    private boolean prepared;

    public static RewardsTab newInstance() {
        final RewardsTab fragment = new RewardsTab();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The two casts are checked separately, so the thrown message names whichever interface
        // the host lacks; a failure on the first one stops attach before the second check.
        try
        {
            historyDataProvider = (HistoryDataProvider)context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement HistoryDataProvider");
        }

        try
        {
            progressDisplay = (ProgressDisplay)context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement ProgressDisplay");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(
                R.layout.fragment_history, container, false);

        title = rootView.findViewById(R.id.title);
        title.setText(R.string.rewards);

        lv = rootView.findViewById(R.id.listView);
        // The progress display and provider saved in onAttach are used here, so onAttach must have
        // run before this view is created.
        adapter = new HistoryRewardsAdapter(getActivity(), progressDisplay, historyDataProvider.getRewards());
        lv.setAdapter(adapter);

        return rootView;
    }

}
