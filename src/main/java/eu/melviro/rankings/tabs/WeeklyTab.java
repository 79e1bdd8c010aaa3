/*
 * Shows the weekly ranking in a list, with a line on how often it refreshes and the time left in
 * the current weekly period. onAttach takes the host as RankingsDataProvider, and onCreateView
 * builds a WeeklyAdapter from its weekly list and prizes. It then calls putText, which formats the
 * refresh minutes and the countdown from the host's week values.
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
import eu.melviro.rankings.adapter.WeeklyAdapter;
import eu.melviro.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Locale;

public class WeeklyTab extends Fragment {
    private ListView list;
    private WeeklyAdapter adapter;
    private TextView updateInterval,remains;
    private RankingsDataProvider rankingsDataProvider;
    private ArrayList<RankingItem> items=new ArrayList<>();



    public WeeklyTab() {

    }

    public static WeeklyTab newInstance() {
        WeeklyTab fragment = new WeeklyTab();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The host must implement RankingsDataProvider; otherwise the tab throws, with the host named
     * in the message, when it attaches.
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
        adapter=new WeeklyAdapter(getActivity(),rankingsDataProvider.getWeekly(),rankingsDataProvider.getWeeklyPrizes());
        list.setAdapter(adapter);
        putText();
        return rootView;
    }
    /**
     * Uses the views bound in onCreateView, so it must not run before them.
     */
    public void putText(){
        // Language codes "ru" and "uk" get the Russian text; every other language gets the English
        // one.
        if(Locale.getDefault().getLanguage().equals("ru")||Locale.getDefault().getLanguage().equals("uk")){

        updateInterval.setText("Рейтинг обновляется раз в " +rankingsDataProvider.getWeekUpdate() + " минут");}else{
            updateInterval.setText("The stats are updated once per " +rankingsDataProvider.getWeekUpdate() + " minutes");
        }
        // The end is (interval + last) seconds times 1000L, minus now; e.g. interval 604,800 and
        // last 1,000,000 end at 1,604,800,000 ms, so at now 1,600,000,000 the helper gets
        // 4,800,000.
        String time= DateTimeHelper.getTimeForRankings(-System.currentTimeMillis()+(rankingsDataProvider.getWeekInterval()+rankingsDataProvider.getLastWeek())*1000L);
        remains.setText(time);
    }


}
