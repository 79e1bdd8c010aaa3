/*
 * Feeds the monthly ranking list. Each position shows one RankingItem's nickname, balance and
 * place, and rows whose position has an entry in monthlyPrizes also show that prize. getView fills
 * the row it was handed when possible and otherwise inflates a new ranking_item row. Position 10
 * is a ranking_puncts separator row.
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

public class MonthlyAdapter extends BaseAdapter {
    private List<RankingItem> items;
    private List<String> monthlyPrizes;

    private LayoutInflater lInflater;

    /**
     * Both lists are kept by reference. A row's prize is monthlyPrizes at the same index as the
     * row.
     */
    public MonthlyAdapter(Context c, List<RankingItem> products, List<String> monthlyPrizes){
        this.items = products;
        this.monthlyPrizes = monthlyPrizes;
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
        // The id is simply the row position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RankingItem holder = items.get(position);
        // The item at position 10 is read but never drawn, because that row is replaced by the
        // separator layout.
        if(position != 10) {
            // Reuse path. A null view, or a separator row that lacks these ids, throws here and
            // control moves to the catch, which inflates a fresh row.
            try {
                // For example, with two monthly prizes only rows 0 and 1 show a gift, and the
                // prize view is hidden on all others.
                if(position < monthlyPrizes.size()) {
                    view.findViewById(R.id.prize).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.gift)).setText(monthlyPrizes.get(position));
                }
                else view.findViewById(R.id.prize).setVisibility(View.GONE);
                ((TextView)view.findViewById(R.id.nickname)).setText(holder.nickname);
                ((TextView)view.findViewById(R.id.balance)).setText(String.valueOf(holder.currentBalance));
                ((TextView)view.findViewById(R.id.place)).setText(String.valueOf(holder.place));
                ((TextView)view.findViewById(R.id.place)).setTextColor(Color.WHITE);
                // The place text was reset to white just before, so a reused row does not stay red
                // from an earlier row that was yours.
                if(holder.yours)
                    ((TextView)view.findViewById(R.id.place)).setTextColor(Color.RED);
                // Returning false leaves touch events unconsumed, so the list's own handling still
                // runs.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            } catch (Exception e) {
                // The fresh row also gets its place colour set to white before it is filled,
                // matching the reuse path.
                view = lInflater.inflate(R.layout.ranking_item, viewGroup, false);
                ((TextView)view.findViewById(R.id.place)).setTextColor(Color.WHITE);
                if(position < monthlyPrizes.size()) {
                    view.findViewById(R.id.prize).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.gift)).setText(monthlyPrizes.get(position));
                }
                else view.findViewById(R.id.prize).setVisibility(View.GONE);
                ((TextView)view.findViewById(R.id.nickname)).setText(holder.nickname);
                ((TextView)view.findViewById(R.id.balance)).setText(String.valueOf(holder.currentBalance));
                ((TextView)view.findViewById(R.id.place)).setText(String.valueOf(holder.place));
                if(holder.yours)
                    ((TextView)view.findViewById(R.id.place)).setTextColor(Color.RED);
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
        }
        else view = lInflater.inflate(R.layout.ranking_puncts, viewGroup, false);
        return view;
    }
}
