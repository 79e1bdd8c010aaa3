/*
 * Shows the daily ranking in a list, plus two text lines: how often the stats refresh, and the
 * time left until the current daily period ends. All data comes from the host, which must
 * implement RankingsDataProvider. onAttach stores the host, and onCreateView, which the fragment
 * lifecycle runs after it, builds a DailyAdapter from the host's daily list and prizes, then fills
 * the texts through putText.
 */
package eu.melviro.rankings.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.rankings.RankingItem;
import eu.melviro.rankings.RankingsDataProvider;
import eu.melviro.rankings.adapter.DailyAdapter;
import eu.melviro.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Locale;

public class DailyTab extends Fragment {
    private ListView list;
    private DailyAdapter adapter;
    private TextView updateInterval,remains;
    private RankingsDataProvider rankingsDataProvider;
    private ArrayList<RankingItem> items=new ArrayList<>();



    public DailyTab() {

    }


    public static DailyTab newInstance() {
        DailyTab fragment = new DailyTab();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    /**
     * If the cast fails, it is rethrown with a message naming the host, so a host without
     * RankingsDataProvider fails as soon as the tab attaches.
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
        list = (ListView) rootView.findViewById(R.id.listView);
        updateInterval= (TextView) rootView.findViewById(R.id.Updateinterval);
        remains=(TextView) rootView.findViewById(R.id.remains);
        adapter=new DailyAdapter(getContext(),rankingsDataProvider.getDaily(),rankingsDataProvider.getDailyPrizes());
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        putText();
        return rootView;
    }
    /**
     * Reads updateInterval and remains, so it must run after onCreateView has bound them; called
     * earlier, it would dereference null views.
     */
    public void putText(){
        // Russian text when the language code is "ru" or "uk", English otherwise.
        if(Locale.getDefault().getLanguage().equals("ru")||Locale.getDefault().getLanguage().equals("uk")){

            updateInterval.setText("Рейтинг обновляется раз в " +rankingsDataProvider.getDayUpdate() + " минут");}
        else {
            updateInterval.setText("The stats are updated once per " +rankingsDataProvider.getDayUpdate() + " minutes");
        }
        // The period end is (interval + last) read as seconds, times 1000L for milliseconds, minus
        // now; e.g. last 1,000,000 and interval 86,400 end at 1,086,400,000 ms, so at now
        // 1,080,000,000 the helper gets 6,400,000. After the end, the value is negative and is
        // passed on as is.
        String time= DateTimeHelper.getTimeForRankings(-System.currentTimeMillis()+(rankingsDataProvider.getDayInterval()+rankingsDataProvider.getLastDay())*1000L);
        remains.setText(time);
    }

}
