/*
 * Shows a level gift notice whose OK button closes the dialog and opens the WelnoDex offer wall
 * for the user id stored in SharedPrefs. The context passed in must also be a MainController.
 * showDialog turns any failure while creating or showing the dialog into a false return.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import eu.melviro.MainController;
import eu.melviro.R;
import eu.melviro.listeners.ButtonRoundedShapeListener;
import eu.melviro.utils.SharedPrefs;

import org.welnodex.WelnoDex;

public class LevelGiftDialog extends Dialog {

	private MainController mainController;

	public LevelGiftDialog(Context context) {
		super(context);
		try {
			// The cast failure is rethrown with a message naming the context, so construction
			// fails at once for any context that is not a MainController.
			mainController = (MainController) context;
		} catch(ClassCastException e){
			throw new ClassCastException(context + " should implement MainController");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.level_gift_dialog);

		ButtonRoundedShapeListener okListener =
				new ButtonRoundedShapeListener(Color.parseColor("#2ae266"), Color.parseColor("#00ba3d")) {
			@Override
			public void onClick(View v) {
				LevelGiftDialog.this.dismiss();
				// The params carry the id read from SharedPrefs and a fixed offer wall title, and
				// the resulting intent is started from the dialog's context.
				WelnoDex.Params welnoDexParams = new WelnoDex.Params.Builder(SharedPrefs.getID(LevelGiftDialog.this.getContext())).setOfferWallTitle("gCash Offerwall").build();
				Intent welnoDexOffersIntent = WelnoDex.getOffersIntent(LevelGiftDialog.this.getContext(), welnoDexParams);
				LevelGiftDialog.this.getContext().startActivity(welnoDexOffersIntent);
			}
		};
		
		View ok = findViewById(R.id.ok);

		okListener.setListener(ok);


		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		// The string resource is parsed as HTML so that its markup shows as styling.
		subtitle.setText(Html.fromHtml(getContext().getString(R.string.gift_level)));
	}
	
	public static boolean showDialog(Context context){
		boolean isShowing = false;
		try{
			Log.d("DIALOGS", "TRYING");
			LevelGiftDialog levelGiftDialog = new LevelGiftDialog(context);
			levelGiftDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			levelGiftDialog.show();
			// This is set only after show() returns. For example, a context that is not a
			// MainController throws in the constructor, the exception is caught below, and the
			// method returns false.
			isShowing = true;
		} catch(Exception e){
			e.printStackTrace();
			Log.d("DIALOGS", "ERROR " + e.getMessage());
		}
		return isShowing;
	}

}
