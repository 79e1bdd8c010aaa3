/*
 * Shows a given message with a single ok button that closes the dialog. The text passed to
 * showDialog or the constructor is kept in a field. It is put into the subtitle view only when
 * onCreate runs, which happens when the dialog is shown.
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

public class ReferralDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

	/**
	 * The constructor always overwrites this empty default, so the field holds the caller's text
	 * by the time onCreate reads it.
	 */
	private String text = "";
	
	public ReferralDialog(Context context, String text) {
		super(context);
		this.text = text;
		setOnDismissListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.referral_dialog);
		View okBtn = findViewById(R.id.ok);
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		subtitle.setText(text);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the ok button is registered with this listener, so any click that reaches it closes
		// the dialog.
		dismiss();
	}

	public static void showDialog(Context context, String text) {
		ReferralDialog dialog = new ReferralDialog(context, text);
		if (dialog.getWindow() != null) {
			// A transparent window background means only the layout's own background shows.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

}
