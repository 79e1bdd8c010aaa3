/*
 * Forces an update. Pressing ok opens the update link from the application's config model with an
 * ACTION_VIEW intent and then ends the process, and closing the dialog any other way also ends it.
 * showDialog gives the window a transparent background and shows it.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import eu.melviro.R;
import eu.melviro.gCashApplication;
import eu.melviro.model.ConfigModel;

public class ForceUpdateDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public ForceUpdateDialog(Context context) {
        super(context);
        // Self-registered, so every dismissal leads to onDismiss and an exit.
        setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.force_update);

        View ok = findViewById(R.id.ok);
        ok.setOnClickListener(ForceUpdateDialog.this);



    }

    @Override
    public void onClick(View v) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            ConfigModel configModel = ((gCashApplication) getContext().getApplicationContext()).getConfigModel();
            // When no config model is loaded, ok exits without opening anything.
            if (configModel == null) {
                System.exit(0);
            } else {
                i.setData(Uri.parse(configModel.getUpdateLink()));
                // The viewer is started before the exit, so the launch request is made first.
                getContext().startActivity(i);
                System.exit(0);
            }
    }


    public static void showDialog(Context context) {
        ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(context);
        if(forceUpdateDialog.getWindow()!=null)
        forceUpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        forceUpdateDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Back or any other close also ends the process, so the update cannot be skipped.
        System.exit(0);
    }


}
