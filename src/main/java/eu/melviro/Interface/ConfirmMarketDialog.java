/*
 * Offers to rate the app on its store page. Ok dismisses and starts an ACTION_VIEW intent on a
 * market URI for the app's listing; cancel only dismisses. showDialog builds the dialog with a
 * transparent window and shows it, and onCreate drops the title and routes both buttons to
 * onClick.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import eu.melviro.R;

/**
 * Shown after a top rating: offers to rate the app on its store page as well.
 */
public class ConfirmMarketDialog extends Dialog implements View.OnClickListener {

    public ConfirmMarketDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_market_dialog);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs first for either button, so the dialog is gone before the store activity starts.
        dismiss();
        if (v.getId() == R.id.ok) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=eu.melviro")));
        }
    }

    public static void showDialog(Context context) {
        ConfirmMarketDialog confirmMarketDialog = new ConfirmMarketDialog(context);
        // A null window only skips the transparent background; the dialog is still shown.
        if (confirmMarketDialog.getWindow() != null)
            confirmMarketDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmMarketDialog.show();
    }
}
