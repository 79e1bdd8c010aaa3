/*
 * Shows the full history in a list. onAttach keeps the host as a HistoryDataProvider. onCreateView
 * inflates fragment_history, sets the all-history title and binds getAllHistory to a
 * HistoryOffersAdapter. onCreateView also casts the activity to HistoryActivity, so the host must
 * be both a HistoryDataProvider and a HistoryActivity, or the view cannot be built.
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

import eu.melviro.R;
import eu.melviro.history.HistoryActivity;
import eu.melviro.history.HistoryDataProvider;
import eu.melviro.history.adapter.HistoryOffersAdapter;

/**
 * First tab of the history screen: every entry, earnings and spendings. The offers adapter shows
 * spendings (negative prices) in red.
 */
public class AllTab extends Fragment
{
    private HistoryDataProvider historyDataProvider;

    /**
     * The arguments bundle stays empty, and onCreateView reads nothing from it.
     */
    public static AllTab newInstance() {
        final AllTab fragment = new AllTab();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast failure is rethrown with the host's name in the message, so a wrong host fails
        // as soon as it attaches.
        try
        {
            historyDataProvider = (HistoryDataProvider)context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement HistoryDataProvider");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(
                R.layout.fragment_history, container, false);

        TextView title = rootView.findViewById(R.id.title);
        title.setText(R.string.history_all);

        ListView lv = rootView.findViewById(R.id.listView);
        // The adapter gets the list that getAllHistory returns at view creation, and this tab does
        // not ask for it again.
        lv.setAdapter(new HistoryOffersAdapter((HistoryActivity)getActivity(), historyDataProvider.getAllHistory()));

        return rootView;
    }
}
