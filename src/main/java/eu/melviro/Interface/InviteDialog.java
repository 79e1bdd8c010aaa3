/*
 * Takes an invite code typed into the email field and submits it through InviteInteractor, with
 * this dialog as the InviteListener for the result. OK shows the progress display and sends the
 * request while the dialog stays open; whichever callback answers hides the progress and dismisses
 * the dialog. On success it adds the referral_bonus price from ConfigModel to the UserModel
 * balance, sets the invite status to 1, calls MainController.updateBalance() and posts
 * UpdateInviteButtonMessage on the EventBus.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.api.InviteInteractor;
import eu.melviro.api.callback.InviteListener;
import eu.melviro.bus.UpdateInviteButtonMessage;
import eu.melviro.gCashApplication;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class InviteDialog extends Dialog implements View.OnClickListener, InviteListener {

	private EditText email;
	private MainController mainController;
	private ProgressDisplay progressDisplay;

	public InviteDialog(Context context, MainController controller, ProgressDisplay display) {
		super(context);
		mainController = controller;
		progressDisplay = display;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invite_dialog);

		// Any exception while wiring the views is only printed, and the buttons after the failing
		// step are left without listeners.
		try {
			View ok = findViewById(R.id.ok);
			View cancel = findViewById(R.id.cancel);
			email = (EditText) findViewById(R.id.email);

			// The field is cleared only when it still holds exactly the placeholder address, so
			// tapping a typed value never wipes it.
			email.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EditText e = (EditText) v;
					if (e.getText().toString().equals("your@email.com")) {
						e.setText("");
					}
				}
			});

			ok.setOnClickListener(this);
			cancel.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			progressDisplay.displayProgress();
			InviteInteractor inviteInteractor = new InviteInteractor(getContext());
			inviteInteractor.load(this, ((gCashApplication) getContext()
					.getApplicationContext()).getUserModel(), email.getText().toString());
			break;

		case R.id.cancel:
			dismiss();
			break;
		}
	}

	public static void showDialog(Context context, MainController controller, ProgressDisplay display) {
		InviteDialog inviteDialog = new InviteDialog(context, controller, display);
		if (inviteDialog.getWindow() != null) {
			inviteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		inviteDialog.show();
	}

	@Override
	public void onInviteCodeEntered() {
		progressDisplay.hideProgress();
		Log.d("INVITE", "INVITE CORRECT!");
		dismiss();
		UserModel userModel = ((gCashApplication) getContext().getApplicationContext()).getUserModel();
		ConfigModel configModel = ((gCashApplication) mainController.getActivity().getApplicationContext()).getConfigModel();
		// The bonus is added to the locally held balance before updateBalance() is called; for
		// example, a balance of 100 with a referral_bonus of 50 becomes 150.
		userModel.setBalance(userModel.getBalance() + configModel.getPrice("referral_bonus"));
		userModel.setInviteStatus(1);
		mainController.updateBalance();
		Toast.makeText(getContext(), String.format(Locale.getDefault(), getContext().
				getString(R.string.invite_accepted), configModel.getPrice("referral_bonus")), Toast.LENGTH_SHORT).show();
		EventBus.getDefault().post(new UpdateInviteButtonMessage());
	}

	@Override
	public void onInviteCodeIncorrect() {
		progressDisplay.hideProgress();
		Log.d("INVITE", "INVITE INCORRECT!");
		dismiss();
		Toast.makeText(getContext(), R.string.invitation_code_incorrect, Toast.LENGTH_SHORT).show();
	}

}
