package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import eu.melviro.R;

/**
 * Spinner shown while a request runs. The screen that shows it dismisses it from the request's
 * callbacks, so the user cannot close it.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
    }

    /**
     * Returns the shown dialog, or null if it could not be shown; callers check for null.
     */
    public static ProgressDialog showDialog(Context context) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(context);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();
            return progressDialog;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DIALOGS", "ERROR " + e.getMessage());
        }
        return null;
    }
}
