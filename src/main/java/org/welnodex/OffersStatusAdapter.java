/*
 * Lists installed offers, with a line saying what the user still has to do for each. Entries may
 * be PromotedOffer installs still waiting to be submitted or PendingApp entries known to the
 * server. The has queries read the same list that binding uses, so callers can ask about the
 * current rows without walking them.
 */
package org.welnodex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed offers with what is still to be done for each.
 */
class OffersStatusAdapter extends RecyclerView.Adapter<OffersStatusAdapter.ViewHolder> {

    private List<InstalledAppInfo> offers = new ArrayList<>();

    void setOffers(List<? extends InstalledAppInfo> offers) {
        // Copies the caller's list, so later changes on either side do not reach the other.
        this.offers = new ArrayList<>(offers);
        notifyDataSetChanged();
    }

    List<InstalledAppInfo> getOffers() {
        // The adapter's own list, not a copy.
        return offers;
    }

    boolean hasOffers() {
        return !offers.isEmpty();
    }

    boolean hasPendingOffers() {
        for (InstalledAppInfo offer : offers) {
            // Status 0 counts as pending; PromotedOffer always reports 0, so an unsubmitted
            // install counts as pending too.
            if (offer.getStatus() == 0) {
                return true;
            }
        }
        return false;
    }

    // pending apps whose progress depends on how long they are used
    boolean hasActiveUsageOffers() {
        for (InstalledAppInfo offer : offers) {
            // Unlike hasPendingOffers, PromotedOffer entries are skipped; a pending app of any
            // usage type other than TOTAL or DAILY does not count.
            if (offer instanceof PendingApp && offer.getStatus() == 0
                    && (offer.getUsageType() == UsageType.TOTAL || offer.getUsageType() == UsageType.DAILY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welnodex_offer_status, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InstalledAppInfo offer = offers.get(position);
        holder.title.setText(offer.getTitle());
        holder.description.setText(offer.getDescription());
        holder.status.setText(statusText(holder.itemView.getContext(), offer));
    }

    private static String statusText(Context context, InstalledAppInfo offer) {
        // The order of checks matters: anything that is not a PendingApp reads as submitting
        // whatever its status, and completed (1) or not found (2) win over any usage text.
        if (!(offer instanceof PendingApp)) {
            return context.getString(R.string.welnodex_status_submitting);
        } else if (offer.getStatus() == 1) {
            return context.getString(R.string.welnodex_status_completed);
        } else if (offer.getStatus() == 2) {
            return context.getString(R.string.welnodex_status_not_found);
        } else if (offer.getUsageType() == UsageType.TOTAL) {
            // For TOTAL the first entry of getMinutesToUse is the minutes to use, so a TOTAL app
            // needs a non-empty array.
            return context.getString(R.string.welnodex_status_use_total, offer.getMinutesToUse()[0]);
        } else if (offer.getUsageType() == UsageType.DAILY) {
            // For DAILY the days used are shown against the array length, one entry per day: with
            // 2 days used and 7 entries, the text gets 2 and 7.
            return context.getString(R.string.welnodex_status_use_daily, offer.getDaysUsed(), offer.getMinutesToUse().length);
        }
        // Any other usage type, null included, falls through to the keep-installed text.
        return context.getString(R.string.welnodex_status_keep);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView description;
        final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
