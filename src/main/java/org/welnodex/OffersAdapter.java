/*
 * Shows the offer wall's offers in a RecyclerView, one row per PromoteApp with its title,
 * instructions, points and icon. setItems replaces the whole list and redraws everything.
 * removeItem drops a single row by id, so only that change animates. Row views are looked up once
 * per holder and refilled on each bind.
 */
package org.welnodex;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {

    private List<PromoteApp> items = new ArrayList<>();

    void setItems(List<PromoteApp> items) {
        // Copies the caller's list, so later changes on either side do not reach the other.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    List<PromoteApp> getItems() {
        // Returns the adapter's own list, not a copy; changing it without a notify call leaves the
        // RecyclerView out of step with it.
        return items;
    }

    PromoteApp getItem(int position) {
        return items.get(position);
    }

    // the app comes back through an intent, so it is a copy: matched by id
    void removeItem(PromoteApp promoteApp) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getId(), promoteApp.getId())) {
                items.remove(i);
                // Notifies by position rather than redrawing everything, so only this row animates
                // out; the break stops at the first match, so a duplicated id leaves its later
                // rows in place.
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welnodex_offer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PromoteApp app = items.get(position);
        holder.title.setText(app.getTitle());
        holder.instructions.setText(app.getInstructions());
        // The format arguments are the points first, then the currency.
        holder.points.setText(holder.itemView.getContext().getString(R.string.welnodex_offer_points, app.getPoints(), app.getCurrency()));
        if (!TextUtils.isEmpty(app.getIcon())) {
            Picasso.with(holder.itemView.getContext()).load(app.getIcon()).into(holder.icon);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView title;
        final TextView instructions;
        final TextView points;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            instructions = (TextView) itemView.findViewById(R.id.instructions);
            points = (TextView) itemView.findViewById(R.id.points);
        }
    }
}
