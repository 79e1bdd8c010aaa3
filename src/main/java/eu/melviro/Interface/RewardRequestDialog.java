/*
 * Shows a confirmation after a reward request succeeds, with an HTML-formatted description from a
 * string resource and a single OK button that closes it. showDialog reports whether creating and
 * showing the dialog worked.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.listeners.ButtonRoundedShapeListener;

public class RewardRequestDialog extends Dialog {

    public RewardRequestDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.reward_request_dialog);

        // The two colors are handed to ButtonRoundedShapeListener; the overridden onClick only
        // dismisses this dialog.
        ButtonRoundedShapeListener listener = new ButtonRoundedShapeListener(Color.parseColor("#2ae266"), Color.parseColor("#00ba3d")) {
            @Override
            public void onClick(View view) {
                RewardRequestDialog.this.dismiss();
            }
        };

        listener.setListener(findViewById(R.id.ok));

        // description
        TextView desc = (TextView) findViewById(R.id.subtitle);
        // Html.fromHtml renders the markup inside the string resource instead of showing the tags.
        desc.setText(Html.fromHtml(getContext().getString(R.string.reward_request_desc)));
    }

    public static boolean showDialog(Context context) {

        // Any exception while building or showing the dialog, including one from a null window, is
        // caught and turns the result into false.
        boolean success = true;
        try {
            Log.d("DIALOGS", "TRYING");
            RewardRequestDialog requestDialog = new RewardRequestDialog(context);
            requestDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            requestDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DIALOGS", "ERROR " + e.getMessage());
            success = false;
        }

        return success;
    }
}
