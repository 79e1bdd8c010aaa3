/*
 * Shows the monthly ranking in a list, plus how often it refreshes and how long the current
 * monthly period has left. The host must implement RankingsDataProvider; onAttach keeps it and
 * onCreateView reads the monthly list and prizes from it into a MonthlyAdapter. putText then
 * writes the refresh text in Russian or English and a countdown computed from the host's month
 * interval and last month value.
 */
package eu.melviro.rankings.tabs;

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
import eu.melviro.rankings.RankingItem;
import eu.melviro.rankings.RankingsDataProvider;
import eu.melviro.rankings.adapter.MonthlyAdapter;
import eu.melviro.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Locale;

public class MonthlyTab extends Fragment {

    private ListView list;
    private MonthlyAdapter adapter;
    private TextView updateInterval,remains;
    private RankingsDataProvider rankingsDataProvider;

    private ArrayList<RankingItem> items=new ArrayList<>();



    public MonthlyTab() {

    }


    public static MonthlyTab newInstance() {
        MonthlyTab fragment = new MonthlyTab();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rethrows a failed cast with the host in the message, so a host lacking RankingsDataProvider
     * fails when the tab attaches rather than later.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            rankingsDataProvider = (RankingsDataProvider)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement RankingsDataProvider ");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ranking, container, false);
        Log.d("OFFERWALL","CREATING AVAILABLEFRAGMENT!");
        list = (ListView) rootView.findViewById(R.id.listView);
        updateInterval= (TextView) rootView.findViewById(R.id.Updateinterval);
        remains=(TextView) rootView.findViewById(R.id.remains);
        // getActivity is the same host that onAttach cast, so the provider and the adapter's
        // context come from one activity.
        adapter=new MonthlyAdapter(getActivity(),rankingsDataProvider.getMontly(),rankingsDataProvider.getMonthlyPrizes());
        list.setAdapter(adapter);
        putText();
        return rootView;
    }
    /**
     * Requires the views bound in onCreateView; before that, updateInterval and remains are null.
     */
    public void putText(){

        // Any language other than "ru" or "uk" gets the English text.
        if(Locale.getDefault().getLanguage().equals("ru")||Locale.getDefault().getLanguage().equals("uk")){

        updateInterval.setText("Рейтинг обновляется раз в " + rankingsDataProvider.getMonthUpdate() + " минут");}
        else {
            updateInterval.setText("The stats are updated once per " + rankingsDataProvider.getMonthUpdate() + " minutes");
        }

        Log.d("RANKS","GOT TIME! FROM PUT TEXT");
        // (interval + last) is read as seconds; 1000L makes the product a long, which matters
        // here: interval 2,592,000 plus last 1,000,000 gives 3,592,000,000 ms, beyond the int
        // range, and at now 3,500,000,000 the helper receives 92,000,000.
        String time=DateTimeHelper.getTimeForRankings(-System.currentTimeMillis()+(rankingsDataProvider.getMonthInterval()+rankingsDataProvider.getLastMonth())*1000L);
        remains.setText(time);
    }


}
