/*
 * Shows a one-button dialog from pollfish_layout. The OK button swaps between two background
 * drawables while pressed and dismisses the dialog when clicked.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import eu.melviro.R;

public class PollFishAfterDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, DialogInterface.OnDismissListener {
	
	public PollFishAfterDialog(Context context) {
		super(context);
		// The dialog registers itself as its own dismiss listener; onDismiss below has an empty
		// body, so dismissing has no further effect.
		setOnDismissListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pollfish_layout);
		View ok = findViewById(R.id.ok);
		ok.setOnClickListener(this);
		ok.setTag("YES");
		ok.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public static void showDialog(Context context) {
		PollFishAfterDialog pollFishAfterDialog = new PollFishAfterDialog(context);
		if (pollFishAfterDialog.getWindow() != null) {
			pollFishAfterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		pollFishAfterDialog.show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN shows red_ok, ACTION_MOVE leaves the background as it is, and UP, CANCEL or
		// any other action restores green_ok. Returning false lets the click go through to
		// onClick.
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			
			v.setBackgroundResource(R.drawable.red_ok);
			break;
		case MotionEvent.ACTION_MOVE:
			break;

		default:
			v.setBackgroundResource(R.drawable.green_ok);
			break;
		 }
		return false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}
