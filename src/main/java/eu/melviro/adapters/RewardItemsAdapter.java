/*
 * Builds the rows for one section's RewardHolder items. getView reuses or inflates a row, fills
 * its title, subtitle, price and icon, and binds the buy and like buttons. Both buttons go to a
 * RewardListener created in the constructor from the context, MainController and ProgressDisplay,
 * and each click passes the row's holder together with this adapter's section. The list is kept by
 * reference, so changes made to it show only after the adapter is notified.
 */
package eu.melviro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.holders.RewardHolder;
import eu.melviro.holders.RewardSectionHolder;
import eu.melviro.listeners.RewardListener;

import java.util.List;

/**
 * Items of one reward section, each with a buy button and a button that sets it as the goal
 * shown on the home page.
 */
public class RewardItemsAdapter extends BaseAdapter {

    /**
     * What the item buttons do; the section goes along because the purchase needs its fields.
     */
    public interface RewardClickListener {
        void onRewardBuyClick(RewardHolder rewardHolder, RewardSectionHolder sectionHolder);

        void onRewardLikeClick(RewardHolder rewardHolder, RewardSectionHolder sectionHolder);
    }

    private Context context;
    private LayoutInflater lInflater;
    private List<RewardHolder> items;
    private RewardSectionHolder section;
    private RewardClickListener listener;

    public RewardItemsAdapter(Context context, MainController mainController, ProgressDisplay progressDisplay,
                              List<RewardHolder> items, RewardSectionHolder section) {
        this.context = context;
        this.items = items;
        this.section = section;
        // Fixed at construction; every row's buttons go through this one instance.
        this.listener = new RewardListener(context, mainController, progressDisplay);
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A non-null view is a recycled row, so the texts, icon and both click listeners are set
        // again below on every bind, not only when the row is inflated.
        if (view == null) {
            view = lInflater.inflate(R.layout.reward_item, parent, false);
        }
        final RewardHolder holder = items.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(holder.title);
        ((TextView) view.findViewById(R.id.subtitle)).setText(holder.subtitle);
        ((TextView) view.findViewById(R.id.price)).setText(
                String.format(context.getString(R.string.reward_price), holder.cost, holder.price));
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // loadIt leaves the view alone once the bitmap is cached, so a recycled row sets it here.
        if (holder.iconHolder != null) {
            icon.setImageBitmap(holder.iconHolder);
        } else {
            // The gift drawable stays in place until loadIt sets the icon, so a recycled row does
            // not keep showing the previous item's image.
            icon.setImageResource(R.drawable.appnext_gift);
            holder.loadIt(icon);
        }
        // New listeners are attached on each bind and replace the recycled row's ones. A click
        // therefore acts on the holder shown now, captured as the final holder, and not on the
        // item the row displayed before.
        view.findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRewardBuyClick(holder, section);
            }
        });
        view.findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRewardLikeClick(holder, section);
            }
        });
        return view;
    }
}
