/*
 * Shows the offers history as a list inside a tab fragment. The host activity supplies the data:
 * onAttach keeps it as a HistoryDataProvider, and onCreateView, which the framework calls later,
 * reads getOffers() from it to build a HistoryOffersAdapter on the fragment_history layout.
 */
package eu.melviro.history.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.history.HistoryActivity;
import eu.melviro.history.HistoryDataProvider;
import eu.melviro.history.adapter.HistoryOffersAdapter;

public class OffersTab extends Fragment
{
    private ListView lv;
    private HistoryOffersAdapter adapter;
    private HistoryDataProvider historyDataProvider;
    private TextView title;

    /**
     * The arguments bundle is left empty, so the fragment carries no state of its own.
     */
    public static OffersTab newInstance() {
        final OffersTab fragment = new OffersTab();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement HistoryDataProvider fails here at attach time, with a
        // message naming the context, instead of later in onCreateView.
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

        // getOffers() must not return null here, because size() is called on it just for the log
        // line.
        Log.d("HISTORY_ACTIVITY", "creating Offers Tab! " + historyDataProvider.getOffers().size());
        View rootView = inflater.inflate(
                R.layout.fragment_history, container, false);

        title = rootView.findViewById(R.id.title);
        title.setText(R.string.offers);

        lv = rootView.findViewById(R.id.listView);
        // The adapter needs the activity as a HistoryActivity, so this tab can only be hosted by
        // that activity.
        adapter = new HistoryOffersAdapter((HistoryActivity)getActivity(), historyDataProvider.getOffers());
        lv.setAdapter(adapter);

        return rootView;
    }
}
