/*
 * Shows a one-button welcome dialog with no title and a transparent window; its ok button only
 * dismisses it. Callers use showDialog, which builds and shows it.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import eu.melviro.R;

/**
 * Welcome note for a first start.
 */
public class FirstDialog extends Dialog implements View.OnClickListener {

    public FirstDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, since a window feature cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.first_dialog);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public static void showDialog(Context context) {
        FirstDialog firstDialog = new FirstDialog(context);
        if (firstDialog.getWindow() != null)
            firstDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        firstDialog.show();
    }
}
