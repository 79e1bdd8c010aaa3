/*
 * Shows a title-less rating prompt. Its rate button closes the dialog and opens the app's store
 * details page with an ACTION_VIEW intent, while its no button only closes it. The subtitle is a
 * string resource parsed as HTML. showDialog builds the dialog, makes its window background
 * transparent so the layout's own shapes show, and reports whether showing succeeded.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.listeners.ButtonRoundedShapeListener;

public class AcceptedDialog extends Dialog {

    public AcceptedDialog(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.accepted_dialog);
        // The two colours go to the rounded-button listener, which is attached to the rate view
        // below by setListener.
        ButtonRoundedShapeListener rate = new ButtonRoundedShapeListener(Color.parseColor("#2ae266"), Color.parseColor("#00ba3d")) {

            @Override
            public void onClick(View v) {


                // The dialog is dismissed first, then the store activity is started from the
                // dialog's context.
                dismiss();
                AcceptedDialog.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=eu.melviro")));
            }
        };
        rate.setListener(findViewById(R.id.rate));
        ((TextView) findViewById(R.id.subtitle)).setText(Html.fromHtml(getContext().getString(R.string.accepted_desc)));
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public static boolean showDialog(Context context) {
        try {
            Log.d("DIALOGS", "TRYING");
            AcceptedDialog acceptedDialog = new AcceptedDialog(context);
            if (acceptedDialog.getWindow() != null) {
                acceptedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            acceptedDialog.show();
            // Returns true once show() returns; any exception from construction or show is printed
            // and logged, and the method falls through to false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DIALOGS", "ERROR " + e.getMessage());

        }
        return false;
    }
}
