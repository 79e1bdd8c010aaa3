/*
 * Shows a gift amount in a dialog that its ok button closes. isClosing is a static flag that
 * starts true, and the first ok press in the process sets it to false; nothing here sets it back.
 * showDialog shows the dialog only while the given activity is not finishing.
 */
package eu.melviro.Interface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import eu.melviro.R;

public class GiftDialog extends Dialog implements View.OnClickListener {
	private int gift;
	public static boolean isClosing = true;

	public GiftDialog(Context context, int gift) {
		super(context);
		this.gift = gift;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup errors are printed, and the dialog still opens with whatever was set.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_view);
			
			View ok = findViewById(R.id.ok);
			ok.setOnClickListener(this);
			TextView price = (TextView) findViewById(R.id.price);
			price.setText(String.valueOf(gift));
		}
		catch(Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		dismiss();
		if(isClosing) {
			isClosing = false;
		}
	}
	
	public static void showDialog(Context context, int gift) {
		Dialog dialog = new GiftDialog(context, gift);
		if(dialog.getWindow()!=null)
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		try {
			
			// The context must be an Activity; a failed cast is caught like any other error, and
			// then no dialog is shown.
			if(!((Activity) context).isFinishing())
			dialog.show();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

 
    
}
