/*
 * Shows a yes/no dialog with no title and a transparent window background; yes sets the static
 * isClosing flag and finishes the MainController activity, and no only dismisses. Callers go
 * through showDialog, which builds and shows it, and onCreate then inflates the layout and routes
 * both buttons to onClick.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import eu.melviro.MainController;
import eu.melviro.R;

/**
 * Asks whether to leave the app; yes closes the main screen.
 */
public class CloseDialog extends Dialog implements View.OnClickListener {
    /**
     * Set when the user chose to leave. The AdMob interstitial clears it when it closes.
     */
    public static boolean isClosing = false;
    private MainController mainController;

    public CloseDialog(Context context, MainController mainController) {
        super(context);
        this.mainController = mainController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.close_dialog);
        findViewById(R.id.yes).setOnClickListener(this);
        findViewById(R.id.no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.yes) {
            // Static, so the flag outlives this dialog; it is set before finish is called.
            isClosing = true;
            mainController.finish();
        }
    }

    public static void showDialog(Context context, MainController mainController) {
        CloseDialog closeDialog = new CloseDialog(context, mainController);
        // getWindow can be null; the check only skips the transparent background, and show still
        // runs.
        if (closeDialog.getWindow() != null)
            closeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeDialog.show();
    }
}
