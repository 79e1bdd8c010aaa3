/*
 * Turns a list of HistoryHolder entries into history_item rows, reusing a passed-in row when there
 * is one. Each bind converts the entry, then fills the title, signed price, date and time, status
 * and icon. Any exception yields a newly inflated empty row instead.
 */
package eu.melviro.history.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.history.HistoryActivity;
import eu.melviro.holders.HistoryHolder;

import java.util.List;

/**
 * HistoryOffersAdapter
 * Adapter for offers history
 */

public class HistoryOffersAdapter extends BaseAdapter {

    private LayoutInflater lInflater;
    private List<HistoryHolder> items;

    /**
     * Keeps the given list itself rather than a copy, so the count and rows follow later changes
     * to it.
     */
    public HistoryOffersAdapter(final HistoryActivity context, final List<HistoryHolder> products) {
        items = products;
        lInflater = context.getLayoutInflater();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(final int position) {
        return items.get(position);
    }

    public long getItemId(final int position) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    public View getView(final int position, View view, final ViewGroup parent) {
        try {
            final HistoryHolder p = items.get(position);
            if (view == null) {
                view = lInflater.inflate(R.layout.history_item, parent, false);
            }
            // convert() runs on every bind, before any field of the entry is read.
            p.convert();
            ((TextView) view.findViewById(R.id.title)).setText(p.title);
            final TextView price = (TextView) view.findViewById(R.id.price);
            // Only positive prices get a plus and green: 5 shows "+5" in green, while 0 shows "0"
            // and -3 shows "-3", both in red.
            if (p.price > 0) {
                price.setTextColor(Color.parseColor("#009d04"));
                price.setText("+" + p.price);
            } else {
                price.setText("" + p.price);
                price.setTextColor(Color.parseColor("#bd0000"));
            }
            ((TextView) view.findViewById(R.id.subtitle)).setText(p.date + ", " + p.time);
            ((TextView) view.findViewById(R.id.status)).setText(p.status);
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(p.icon);
        } catch (final Exception e) {
            e.printStackTrace();
            // A row that failed to bind is returned blank, never null nor holding an earlier item.
            view = lInflater.inflate(R.layout.history_item, parent, false);
        }
        return view;
    }
}
