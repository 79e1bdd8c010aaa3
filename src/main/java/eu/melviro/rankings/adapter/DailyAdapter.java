/*
 * Feeds the daily ranking list. Each position shows one RankingItem's nickname, balance and place,
 * plus a prize label when a daily prize exists for that position. getView reuses the row it is
 * given when it can, inflates a fresh ranking_item row when it cannot, and puts a separator row at
 * position 10.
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

public class DailyAdapter extends BaseAdapter {
    private List<RankingItem> items;
    private List<String> dayPrizes;

    private LayoutInflater lInflater;

    /**
     * Keeps references to the caller's lists. dayPrizes is indexed by list position, so prize i
     * belongs to row i.
     */
    public DailyAdapter(Context c, List<RankingItem> products, List<String> dayPrizes){
        this.items = products;
        this.dayPrizes = dayPrizes;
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
        // Position 10 never shows its item. It gets the ranking_puncts separator layout instead,
        // so the item fetched there is not displayed.
        if(position != 10) {
            // Fills the recycled row first. If view is null, or is a separator row without these
            // child views, the resulting exception falls into the catch, which inflates
            // ranking_item and fills that row instead.
            try {
                // With three daily prizes, for example, positions 0 to 2 show a gift text and
                // every later row hides the prize view.
                if(position < dayPrizes.size()) {
                    view.findViewById(R.id.prize).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.gift)).setText(dayPrizes.get(position));
                }
                else view.findViewById(R.id.prize).setVisibility(View.GONE);
                ((TextView)view.findViewById(R.id.nickname)).setText(holder.nickname);
                ((TextView)view.findViewById(R.id.balance)).setText(String.valueOf(holder.currentBalance));
                ((TextView)view.findViewById(R.id.place)).setText(String.valueOf(holder.place));
                ((TextView)view.findViewById(R.id.place)).setTextColor(Color.WHITE);
                // The place was set to white just above because a recycled row may still be red
                // from a row that was yours.
                if(holder.yours)
                    ((TextView)view.findViewById(R.id.place)).setTextColor(Color.RED);
                // The touch listener returns false, so touches are not consumed and the list still
                // handles them.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            } catch (Exception e) {
                // A freshly inflated row keeps the layout's own place colour unless the item is
                // yours.
                view = lInflater.inflate(R.layout.ranking_item, viewGroup, false);
                if(position < dayPrizes.size()) {
                    view.findViewById(R.id.prize).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.gift)).setText(dayPrizes.get(position));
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
