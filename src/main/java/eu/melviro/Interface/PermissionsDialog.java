/*
 * Shows an explanation dialog whose outcome goes to a PermissionsCallback: ok calls
 * systemDialogRequired, and cancel or any other dismissal calls permissionsGranted(false). The
 * answered flag ties onClick and onDismiss together, because the dismiss in onClick also leads to
 * onDismiss.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import eu.melviro.R;
import eu.melviro.login.PermissionsCallback;

/**
 * Explains the permissions the sign-in needs before the system asks for them. The login waits
 * on the answer, so every way out reports one: ok asks the system, cancel and back refuse.
 */
public class PermissionsDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private PermissionsCallback callback;
    /**
     * Stays false until a button or onDismiss reports; it keeps onDismiss from sending a refusal
     * after a button has already answered.
     */
    private boolean answered;

    public PermissionsDialog(Context context, PermissionsCallback callback) {
        super(context);
        this.callback = callback;
        // Touching outside does not close it, but back still cancels, which dismisses and reaches
        // onDismiss as a refusal.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permissions_dialog);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Set before dismiss, because dismiss leads to onDismiss, which would otherwise report a
        // refusal on top of the button's answer.
        answered = true;
        dismiss();
        if (v.getId() == R.id.ok) {
            callback.systemDialogRequired();
        } else {
            callback.permissionsGranted(false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!answered) {
            answered = true;
            callback.permissionsGranted(false);
        }
    }

    public static void showDialog(Context context, PermissionsCallback callback) {
        PermissionsDialog permissionsDialog = new PermissionsDialog(context, callback);
        if (permissionsDialog.getWindow() != null)
            permissionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionsDialog.show();
    }
}
