/*
 * Turns a list of RewardHistoryHolder entries into history_item rows that open a reward info
 * dialog on tap. Each bind converts the entry, fills the row with the price shown as a red
 * deduction, and attaches a fresh listener plus the entry as the row's tag. The listener reads
 * that tag when clicked and swaps the row's inner background on touch. The progress display given
 * to the adapter is handed through to the dialog.
 */
package eu.melviro.history.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.melviro.Interface.RewardInfoDialog;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.holders.RewardHistoryHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * HistoryRewardsAdapter
 * Adapter for rewards history
 */
public class HistoryRewardsAdapter extends BaseAdapter {

    private LayoutInflater lInflater;
    /**
     * The empty list is only a starting value; the constructor replaces it with the given list.
     */
    private List<RewardHistoryHolder> items = new ArrayList<RewardHistoryHolder>();
    private ProgressDisplay progressDisplay;

    public HistoryRewardsAdapter(final Context context, final ProgressDisplay progressDisplay, final List<RewardHistoryHolder> products) {
        items = products;
        this.progressDisplay = progressDisplay;
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(final int position) {
        return items.get(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, View view, final ViewGroup parent) {
        try {
            final RewardHistoryHolder p = items.get(position);
            if (view == null) {
                view = lInflater.inflate(R.layout.history_item, parent, false);
            }
            // Each bind converts the entry again before its fields are read.
            p.convert();
            ((TextView) view.findViewById(R.id.title)).setText(p.title);
            final TextView price = (TextView) view.findViewById(R.id.price);
            // Every price is shown as a deduction: a price of 40 appears as "-40" in red, whatever
            // the entry.
            price.setText("-" + p.price);
            price.setTextColor(Color.parseColor("#bd0000"));
            ((TextView) view.findViewById(R.id.subtitle)).setText(p.date + ", " + p.time);
            ((TextView) view.findViewById(R.id.status)).setText(p.status);
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(p.icon);
            // A reused row gets a new listener and a new tag on each bind, so a click always
            // refers to the entry now shown in that row.
            final RewardHistoryListener listener = new RewardHistoryListener(progressDisplay);
            view.setOnClickListener(listener);
            view.setOnTouchListener(listener);
            view.setTag(p);
        } catch (final Exception e) {
            e.printStackTrace();
            // A row that failed to bind is returned blank, never null nor holding an earlier item.
            view = lInflater.inflate(R.layout.history_item, parent, false);
        }
        return view;
    }

    /**
     * Static, so it holds no reference to the adapter; the entry comes from the clicked view's tag
     * set in getView.
     */
    public static class RewardHistoryListener implements View.OnClickListener, View.OnTouchListener {

        private ProgressDisplay progressDisplay;

        public RewardHistoryListener(final ProgressDisplay progressDisplay) {
            this.progressDisplay = progressDisplay;
        }

        @Override
        public void onClick(final View view) {
            final RewardHistoryHolder p = (RewardHistoryHolder) view.getTag();
            Log.d("REWHIS", "CLICKED " + p.caption2);
            // Entries whose caption2 is exactly "no info" open no dialog; any other value shows
            // the reward info dialog.
            if (!p.caption2.equals("no info")) {
                RewardInfoDialog.showDialog(view.getContext(), progressDisplay, p);
            }
        }

        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            final int action = event.getAction();
            // The highlight goes on the subcontainer inside the row, not on the row itself.
            final View container = view.findViewById(R.id.subcontainer);
            // ACTION_DOWN highlights, and both ACTION_UP and ACTION_CANCEL restore, so a cancelled
            // press also ends unhighlighted.
            if (action == MotionEvent.ACTION_DOWN) {
                container.setBackgroundResource(R.drawable.offer_active_shape);
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                container.setBackgroundResource(R.drawable.offer_shape);
            }
            // Returning false leaves the touch unconsumed, so the view still handles it and
            // onClick fires after the press.
            return false;
        }
    }
}
