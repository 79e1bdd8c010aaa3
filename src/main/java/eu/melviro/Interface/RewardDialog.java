/*
 * Shows one reward with one or two input fields, checks that the visible fields are filled, and
 * sends a reward request through RewardRequestInteractor with this dialog as its listener. holder
 * supplies the reward's icon, title, subtitle, cost and price, while parent supplies the field
 * captions and instructions; a null parent.field2 means the reward takes a single field. A
 * progress indicator covers the wait. On success the new balance is stored in the user model, the
 * main controller refreshes, this dialog closes and a RewardRequestDialog confirmation opens. On
 * error only the progress is hidden, so the dialog stays open for another try.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.api.RewardRequestInteractor;
import eu.melviro.api.callback.RewardRequestListener;
import eu.melviro.gCashApplication;
import eu.melviro.holders.RewardHolder;
import eu.melviro.holders.RewardSectionHolder;
import eu.melviro.smart.SmartImageView;

public class RewardDialog extends Dialog implements View.OnClickListener, RewardRequestListener {

    private TextView field1_caption, field2_caption;
    /**
     * Bound in onCreate; onClick reads field2's visibility to decide whether the second value is
     * required.
     */
    private EditText field1, field2;
    private RewardHolder holder;
    private RewardSectionHolder parent;
    private ProgressDisplay progressDisplay;
    private MainController mainController;

    public RewardDialog(Context context, MainController mainController, ProgressDisplay progressDisplay, RewardHolder holder, RewardSectionHolder parent) {
        super(context);
        this.holder = holder;
        this.parent = parent;
        this.progressDisplay = progressDisplay;
        this.mainController = mainController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.reward_dialog);

        // Any exception while binding or filling views is only printed, so a missing view leaves
        // the remaining views unfilled while the dialog still shows.
        try {
            View ok = findViewById(R.id.ok);
            View cancel = findViewById(R.id.cancel);

            field1 = (EditText) findViewById(R.id.field1);
            field1_caption = (TextView) findViewById(R.id.field1_caption);
            field2 = (EditText) findViewById(R.id.field2);
            field2_caption = (TextView) findViewById(R.id.field2_caption);

            field1_caption.setText(parent.field1);
            if (parent.field2 != null) field2_caption.setText(parent.field2);
            // Hiding field2 here is what lets onClick skip its required check, because that check
            // runs only while field2 is VISIBLE.
            if (parent.field2 == null) {
                field2.setVisibility(View.GONE);
                field2_caption.setVisibility(View.GONE);
            }

            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);

            SmartImageView coin_logo = (SmartImageView) findViewById(R.id.coin_logo);
            coin_logo.setImageUrl(holder.iconUrl);
            TextView r_title = (TextView) findViewById(R.id.r_title);
            r_title.setText(holder.title);
            TextView r_subtitle = (TextView) findViewById(R.id.r_subtitle);
            r_subtitle.setText(holder.subtitle);
            TextView price = (TextView) findViewById(R.id.price);
            // String concatenation turns the price into text before it is shown.
            price.setText(holder.price + "");
            TextView instructions = (TextView) findViewById(R.id.instructions);
            instructions.setText(parent.info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // An empty first field shows the same toast as an empty visible second field, and
                // nothing is sent.
                if (field1.getText().length() < 1) {

                    Toast.makeText(getContext(), getContext().getString(R.string.fill_required_fields), Toast.LENGTH_SHORT).show();

                } else if (field2.getVisibility() == View.VISIBLE && field2.getText().length() < 1) {

                    Toast.makeText(getContext(), getContext().getString(R.string.fill_required_fields), Toast.LENGTH_SHORT).show();

                } else {
                    RewardRequestInteractor rewardRequestInteractor = new RewardRequestInteractor(getContext());
                    // The application context must be a gCashApplication to reach the user model.
                    // The second value and its caption are both null when the section has no
                    // second field, so the request carries both or neither.
                    rewardRequestInteractor.load(RewardDialog.this, ((gCashApplication) getContext().getApplicationContext()).getUserModel(),
                            holder.title, holder.cost, holder.price,
                            field1.getText().toString(), parent.field1,
                            parent.field2 != null ? field2.getText().toString() : null, parent.field2);

                    // Progress is shown after the request is started and stays until one of the
                    // two callbacks hides it.
                    progressDisplay.displayProgress();
                }

                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onRewardRequestCompleted(int balance) {

        Log.d("REWARD_REQUEST","REWARD REQUEST COMPLETED!");
        progressDisplay.hideProgress();

        gCashApplication app = (gCashApplication)getContext().getApplicationContext();
        // The balance from the callback replaces the stored one before updateBalance runs, so the
        // main screen reads the new value.
        app.getUserModel().setBalance(balance);
        mainController.updateBalance();

        dismiss();

        // The confirmation opens only after this dialog is dismissed, so it appears alone on
        // screen.
        RewardRequestDialog.showDialog(getContext());
    }

    @Override
    public void onRewardRequestError() {

        Log.d("REWARD_REQUEST","REWARD REQUEST ERROR!");
        // The dialog stays open with the typed values, so the user can press OK again.
        progressDisplay.hideProgress();
    }

    public static void showDialog(Context context, MainController mainController,ProgressDisplay progressDisplay, RewardHolder holder, RewardSectionHolder parent) {

        RewardDialog rewardDialog = new RewardDialog(context, mainController, progressDisplay, holder, parent);

        // The window is null-checked before its background is made transparent, so only the
        // layout's own shapes are drawn.
        if (rewardDialog.getWindow() != null) {
            rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        rewardDialog.show();

    }
}
