/*
 * Shows a read-only summary of a past reward request from a RewardHistoryHolder: title, price,
 * both captioned values, date and time, and a status badge. The badge color and text come from the
 * holder's status string: "Accepted" and "Rejected" each get their own look, and any other value
 * counts as pending. OK closes the dialog and then opens ChatActivity with the user and config
 * models when the config says chat is available, or a FeedbackDialog otherwise. Cancel only
 * closes.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import eu.melviro.ChatActivity;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.gCashApplication;
import eu.melviro.holders.RewardHistoryHolder;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

public class RewardInfoDialog extends Dialog implements View.OnClickListener {

    /**
     * All four are plain TextViews, since the values are displayed, not edited.
     */
    private TextView field1_caption, field2_caption, field1, field2;
    private RewardHistoryHolder holder;
    private ProgressDisplay progressDisplay;

    public RewardInfoDialog(Context context, ProgressDisplay progressDisplay, RewardHistoryHolder holder) {
        super(context);
        this.holder = holder;
        this.progressDisplay = progressDisplay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.reward_info);

        // A failure while binding or filling views is only printed; views after the failing line
        // keep their layout defaults.
        try {
            View ok = findViewById(R.id.ok);
            View cancel = findViewById(R.id.cancel);
            TextView status;

            field1 = (TextView) findViewById(R.id.field1);
            field1_caption = (TextView) findViewById(R.id.field1_caption);
            field2 = (TextView) findViewById(R.id.field2);
            field2_caption = (TextView) findViewById(R.id.field2_caption);

            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);

            TextView r_title = (TextView) findViewById(R.id.r_title);
            r_title.setText(holder.title);
            TextView price = (TextView) findViewById(R.id.price);
            // String.valueOf renders the price as text instead of passing a number to setText.
            price.setText(String.valueOf(holder.price));

            field1_caption.setText(holder.caption1);
            field2_caption.setText(holder.caption2);

            field1.setText(holder.field1);
            field2.setText(holder.field2);

            TextView datetime = (TextView) findViewById(R.id.datetime);
            // Date and time are joined as "date, time" exactly as the holder stores them.
            datetime.setText(holder.date + ", " + holder.time);

            status = (TextView) findViewById(R.id.status);
            // The cast needs the status view's background to be a GradientDrawable; any other
            // drawable throws, the exception is caught below, and the badge stays unstyled.
            GradientDrawable background = (GradientDrawable) status.getBackground();
            // Matching is exact and case-sensitive, so "accepted" falls to pending; a null status
            // throws here and is caught, leaving the badge unstyled.
            if (holder.status.equals("Accepted")) {
                background.setColor(getContext().getResources().getColor(R.color.reward_accepted));
                status.setText(R.string.request_accepted);
            } else if (holder.status.equals("Rejected")) {
                background.setColor(getContext().getResources().getColor(R.color.reward_rejected));
                status.setText(R.string.request_rejected);
            } else {
                background.setColor(getContext().getResources().getColor(R.color.reward_pending));
                status.setText(R.string.request_pending);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:

                // The dialog is dismissed first, and its context is still used afterwards to start
                // the next screen.
                dismiss();
                gCashApplication app = (gCashApplication) getContext().getApplicationContext();
                if (app.getConfigModel().isChatAvailable()) {
                    ConfigModel configModel = app.getConfigModel();
                    UserModel userModel = app.getUserModel();

                    Intent intent = new Intent(getContext(), ChatActivity.class);

                    // Both models travel as Serializable extras under "user" and "config", with
                    // "isRewardInfo" set to true; renaming a key here needs the same change
                    // wherever these extras are read.
                    Bundle data = new Bundle();
                    data.putSerializable("user", userModel);
                    data.putSerializable("config", configModel);
                    data.putBoolean("isRewardInfo", true);
                    intent.putExtras(data);
                    getContext().startActivity(intent);
                } else {
                    FeedbackDialog.showDialog(getContext(),progressDisplay, true);
                }

                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public static void showDialog(Context context, ProgressDisplay progressDisplay, RewardHistoryHolder holder) {
        RewardInfoDialog rewardInfoDialog = new RewardInfoDialog(context, progressDisplay, holder);

        // Uses the same transparent-window setup as the other dialogs, guarded against a null
        // window.
        if (rewardInfoDialog.getWindow() != null) {
            rewardInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        rewardInfoDialog.show();
    }
}
