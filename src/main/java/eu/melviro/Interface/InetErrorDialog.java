/*
 * Shows a no-connection notice. Its ok button, like any other way of closing it, ends the process
 * with System.exit(0). showDialog gives the window a transparent background and logs the failure
 * instead of throwing if the dialog cannot be shown.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import eu.melviro.R;

public class InetErrorDialog extends Dialog implements View.OnClickListener,DialogInterface.OnDismissListener {

    public InetErrorDialog(Context context) {
        super(context);
        // Self-registered, so any dismissal exits the process.
        setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.no_inet_dialog);
        
        View ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Exits directly, so there is no retry from this dialog.
        System.exit(0);
    }
    
    

	public static void showDialog(Context context) {
        // A context that cannot host a window makes show() throw; the error is caught and logged,
        // and nothing is shown.
        try {
            Dialog dialog=new InetErrorDialog(context);
            if(dialog.getWindow()!=null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            Log.d("CHECK", "NOT SHOWN YEAH!");
            e.printStackTrace();
        }
	}

    @Override
    public void onDismiss(DialogInterface dialog) {
        System.exit(0);
    }
}
