/*
 * Turns a list of ReferralHolder entries into referral_item rows and opens a dialog when one is
 * tapped. Each bind writes the entry's paid state into the row's tag as "finished" or
 * "unfinished". One shared click listener reads that tag to pick the dialog's message. Unfinished
 * rows show the referral's balance against the referral_limit price from the application's config.
 */
package eu.melviro.history.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.melviro.Interface.ReferralDialog;
import eu.melviro.R;
import eu.melviro.gCashApplication;
import eu.melviro.holders.ReferralHolder;
import eu.melviro.model.ConfigModel;

import java.util.List;

public class ReferralsAdapter extends BaseAdapter {

    private List<ReferralHolder> items;
    private Context context;
    private LayoutInflater lInflater;
    /**
     * Created on the first bind and then shared by every row; it keeps no per-row state and reads
     * the tag at click time.
     */
    private ReferralListener listener;

    public ReferralsAdapter(final Context context, final List<ReferralHolder> products) {
        items = products;
        this.context = context;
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
        final ReferralHolder p = items.get(position);
        if (view == null) {
            view = lInflater.inflate(R.layout.referral_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.title)).setText(p.nickname);
        final TextView price = (TextView) view.findViewById(R.id.price);
        // Read from the application on every bind, so the limit shown follows the config stored
        // there.
        final ConfigModel config = ((gCashApplication) context.getApplicationContext()).getConfigModel();
        // An unfinished referral with a balance of 120 and a referral_limit of 500 shows "120/500"
        // in red; a finished one always shows the fixed text "300+" in green.
        if (!p.status) {
            price.setText(p.balance + "/" + config.getPrice("referral_limit"));
            price.setTextColor(Color.parseColor("#bd0000"));
            // The tag is rewritten on every bind, so a recycled row reports the state of the entry
            // it now shows.
            view.setTag("unfinished");
        } else {
            price.setText("300" + "+");
            price.setTextColor(Color.parseColor("#009d04"));
            view.setTag("finished");
        }

        ((TextView) view.findViewById(R.id.subtitle)).setText(p.regData);
        // The same status flag decides the label: true shows "Paid", false shows "In process".
        if (p.status) {
            ((TextView) view.findViewById(R.id.status)).setText("Paid");
        } else {
            ((TextView) view.findViewById(R.id.status)).setText("In process");
        }
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.referral);
        if (listener == null) {
            listener = new ReferralListener();
        }
        view.setOnClickListener(listener);
        return view;
    }

    private class ReferralListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Any tag other than "finished" gets the not-earned message.
            if (((String) view.getTag()).equals("finished"))
                ReferralDialog.showDialog(context, context.getString(R.string.good_job));
            else
                ReferralDialog.showDialog(context, context.getString(R.string.user_not_earned));
        }
    }
}
