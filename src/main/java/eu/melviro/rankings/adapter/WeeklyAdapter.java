/*
 * Feeds the weekly ranking list, one RankingItem per position with nickname, balance and place,
 * and a prize label for positions covered by weeklyPrizes. getView fills the row it receives when
 * it can and inflates ranking_item when that fails. Position 10 is a ranking_puncts separator row.
 */
package eu.melviro.rankings.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.rankings.RankingItem;

import java.util.List;

public class WeeklyAdapter extends BaseAdapter {
    private List<RankingItem> items;
    private List<String> weeklyPrizes;

    private LayoutInflater lInflater;

    /**
     * Lists are held by reference, and weeklyPrizes is matched to rows by index.
     */
    public WeeklyAdapter(Context c, List<RankingItem> products, List<String> weeklyPrizes){
        this.items = products;
        this.weeklyPrizes = weeklyPrizes;
        lInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RankingItem holder = items.get(position);
        // Position 10 shows the separator layout, not the item stored at that index.
        if(position != 10) {
            // If view is null, or is a separator row without these ids, the exception sends
            // control to the catch, which builds a new ranking_item row.
            try {
                // For example, with five weekly prizes rows 0 to 4 show a gift and rows from 5 on
                // hide it.
                if(position < weeklyPrizes.size()) {
                    view.findViewById(R.id.prize).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.gift)).setText(weeklyPrizes.get(position));
                }
                else view.findViewById(R.id.prize).setVisibility(View.GONE);
                ((TextView)view.findViewById(R.id.nickname)).setText(holder.nickname);
                ((TextView)view.findViewById(R.id.balance)).setText(String.valueOf(holder.currentBalance));
                ((TextView)view.findViewById(R.id.place)).setText(String.valueOf(holder.place));
                ((TextView)view.findViewById(R.id.place)).setTextColor(Color.WHITE);
                // The colour was reset to white just above, so a reused row never keeps red from a
                // previous row that was yours.
                if(holder.yours)
                    ((TextView)view.findViewById(R.id.place)).setTextColor(Color.RED);
                // A false return leaves touches to the list.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            } catch (Exception e) {
                // This fresh row gets no touch listener and no white reset, and only the yours
                // case sets a colour.
                view = lInflater.inflate(R.layout.ranking_item, viewGroup, false);
                if(position < weeklyPrizes.size()) {
                    view.findViewById(R.id.prize).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.gift)).setText(weeklyPrizes.get(position));
                }
                else view.findViewById(R.id.prize).setVisibility(View.GONE);
                ((TextView)view.findViewById(R.id.nickname)).setText(holder.nickname);
                ((TextView)view.findViewById(R.id.balance)).setText(String.valueOf(holder.currentBalance));
                ((TextView)view.findViewById(R.id.place)).setText(String.valueOf(holder.place));
                if(holder.yours)
                    ((TextView)view.findViewById(R.id.place)).setTextColor(Color.RED);
            }
        }
        else view = lInflater.inflate(R.layout.ranking_puncts, viewGroup, false);
        return view;
    }
}
