/*
 * Adds one share-code row to a container. The title is the "your code" string followed by the
 * user's invite code. The subtitle is the layout's own text with every "500" replaced by the
 * configured referral bonus.
 */
package eu.melviro.adapters.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.gCashApplication;
import eu.melviro.holders.SectionHolder;
import eu.melviro.model.ConfigModel;

import java.util.Locale;

public class SectionCodeInfo {

    public static void fillLayout(Context context, LinearLayout layout, SectionHolder holder, LayoutInflater lInflater) {

        // Inflated with no parent, so the root's layout parameters in the XML are not applied
        // before addView.
        View SubView = lInflater.inflate(R.layout.share_code_info, null, false);

        TextView code = (TextView) SubView.findViewById(R.id.title);
        code.setText(
                String.format(
                        Locale.getDefault(),
                        "%s %s",
                        context.getString(R.string.your_code),
                        ((gCashApplication) context.getApplicationContext()).getUserModel().getInviteCode()
                ));
        TextView subtitle = (TextView) SubView.findViewById(R.id.subtitle);
        ConfigModel configModel = ((gCashApplication) context.getApplicationContext()).getConfigModel();
        // For example, if the referral_bonus price is 250, every "500" in the layout's subtitle
        // text shows as "250".
        subtitle.setText(subtitle.getText().toString().replace("500", "" + configModel.getPrice("referral_bonus")));

        layout.addView(SubView);
    }
}
