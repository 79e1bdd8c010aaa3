/*
 * Lists the RewardSectionHolder sections. getView fills each row's title, description and icon,
 * with the icon loaded by URL through PicassoHelper. One RewardGroupListener is set as every row's
 * touch listener, and clicks go to RewardsController.selectItem with the row's position. newItems
 * replaces the whole list and redraws it.
 */
package eu.melviro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.RewardsController;
import eu.melviro.holders.RewardSectionHolder;
import eu.melviro.listeners.RewardGroupListener;
import eu.melviro.utils.PicassoHelper;

import java.util.List;

/**
 * Reward sections of the chosen currency. Tapping row i hands i to the RewardsController, which
 * opens that section's items.
 */
public class RewardsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater lInflater;
    private RewardsController rewardsController;
    private List<RewardSectionHolder> items;
    /**
     * One instance is created per adapter and set on every row.
     */
    private RewardGroupListener touchListener = new RewardGroupListener();

    public RewardsAdapter(Context context, RewardsController rewardsController, List<RewardSectionHolder> items) {
        this.context = context;
        this.rewardsController = rewardsController;
        this.items = items;
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Shows the sections of another currency.
     */
    public void newItems(List<RewardSectionHolder> items) {
        this.items = items;
        // Needed so the list view asks again for getCount and getView; without it, the old
        // sections stay on screen.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = lInflater.inflate(R.layout.reward_section_item, parent, false);
        }
        RewardSectionHolder holder = items.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(holder.title);
        ((TextView) view.findViewById(R.id.subtitle)).setText(holder.description);
        // Runs on every bind, including recycled rows, so the icon view is given the new row's URL
        // each time.
        PicassoHelper.with(context).setImageUrl(holder.iconUrl).setImageView((ImageView) view.findViewById(R.id.icon)).load();
        view.setOnTouchListener(touchListener);
        // The listener is replaced on each bind, so a recycled row reports its current position
        // rather than an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardsController.selectItem(position);
            }
        });
        return view;
    }
}
