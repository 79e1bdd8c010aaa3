/*
 * Shows a ban notice whose subtitle is the given cause, or generic ban text, followed by the ban
 * contact email from the application's config model. Pressing ok, or dismissing the dialog in any
 * way, ends the process with System.exit(0). showDialog builds the dialog, makes its window
 * background transparent and shows it.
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
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.gCashApplication;

public class BannedDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
	/**
	 * May be null; onCreate treats null, "DEFAULT" and one-character values alike.
	 */
	private String cause;

	public BannedDialog(Context context, String cause) {
		super(context);
		this.cause = cause;
		// The dialog listens to its own dismissal so that closing it always exits.
		setOnDismissListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.banned_dialog);
		View ok = findViewById(R.id.ok);
		ok.setOnClickListener(this);
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		// Without a subtitle view the notice shows only the layout's fixed text.
		if (subtitle != null) {
			// A cause that is missing, "DEFAULT" or at most one character gives the generic ban
			// text. Both branches need the config model to be loaded.
			if (cause == null || cause.equals("DEFAULT") || cause.length() <= 1) {
				subtitle.setText(getContext().getString(R.string.default_ban) + getContext().getString(R.string.ban_mail) + " " + ((gCashApplication) getContext().getApplicationContext()).getConfigModel().getBanEmail());
			} else
				subtitle.setText(cause + " \n" + getContext().getString(R.string.ban_mail) + " " + ((gCashApplication) getContext().getApplicationContext()).getConfigModel().getBanEmail());
		}

	}

	@Override
	public void onClick(View v) {
			// Exits at once, without going through the dismiss path.
			System.exit(0);
	}


	public static void showDialog(Context context, String cause) {
		BannedDialog bannedDialog = new BannedDialog(context, cause);
		if(bannedDialog.getWindow()!=null)
			bannedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		bannedDialog.show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
        // Any other way the dialog closes also ends the process, so the notice cannot simply be
        // dismissed.
        System.exit(0);
	}
}
