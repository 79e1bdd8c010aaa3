/*
 * Lets the user switch a popup setting on or off and saves the choice on confirm. onCreate builds
 * the view, recolours both buttons and checks the radio button that matches the current
 * ConfigModel value. onClick on ok writes "YES" or "NO" under the key "popup" in the default
 * shared preferences, then passes the same choice to ConfigModel; cancel only closes. The enable
 * button is kept in a field because onClick reads it after onCreate has run.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import eu.melviro.R;
import eu.melviro.gCashApplication;
import eu.melviro.model.ConfigModel;

public class PopupConfigDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

	private RadioButton enable;

	public PopupConfigDialog(Context context) {
		super(context);
		setOnDismissListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_config_dialog);
		View okBtn = findViewById(R.id.ok);
		// The cast assumes the layout gives the button a GradientDrawable background; setColor
		// changes its fill to a fixed colour and keeps its shape.
		GradientDrawable shape = (GradientDrawable) okBtn.getBackground();
		shape.setColor(Color.parseColor("#049a00"));
		View cancelBtn = findViewById(R.id.cancel);
		GradientDrawable shapeCancel = (GradientDrawable) cancelBtn
				.getBackground();
		shapeCancel.setColor(Color.parseColor("#a40000"));
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		enable = (RadioButton) findViewById(R.id.enable);
		RadioButton disable = (RadioButton) findViewById(R.id.disable);
		ConfigModel configModel = ((gCashApplication)getContext().getApplicationContext()).getConfigModel();
		// With no ConfigModel, neither radio button is checked, so pressing ok then stores "NO"
		// because enable reads as unchecked.
		if(configModel != null){
			if(configModel.isShowPopup(getContext())){
				enable.setChecked(true);
			}else{
				disable.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok:
			SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getContext());
			SharedPreferences.Editor ed = sPref.edit();
			ed.putString("popup", enable.isChecked() ? "YES" : "NO");
			ed.apply();
			// The preference is already written before this null check, so the choice is saved
			// even when there is no ConfigModel to update.
			ConfigModel configModel = ((gCashApplication)getContext().getApplicationContext()).getConfigModel();
			if(configModel == null){
				dismiss();
				return;
			}
			configModel.setShowPopup(getContext(), enable.isChecked());
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}

	public static void showDialog(Context context) {
		Dialog dialog = new PopupConfigDialog(context);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

}
