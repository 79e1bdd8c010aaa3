/*
 * Lets the user edit their nickname, prefilled from the UserModel, and sends the new value through
 * ChangeNicknameInteractor with this dialog as the ChangeNicknameListener. The dialog closes as
 * soon as the request starts, while the progress display stays up. Both callbacks hide the
 * progress; on success the new nickname is stored in the UserModel and an UpdateNicknameMessage is
 * posted on the EventBus.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.api.ChangeNicknameInteractor;
import eu.melviro.api.callback.ChangeNicknameListener;
import eu.melviro.bus.UpdateNicknameMessage;
import eu.melviro.gCashApplication;

import org.greenrobot.eventbus.EventBus;

public class NicknameDialog extends Dialog implements View.OnClickListener, ChangeNicknameListener {

	private EditText nickname;
	private ProgressDisplay progressDisplay;
	private MainController mainController;

	public NicknameDialog(Context context, ProgressDisplay display, MainController controller) {
		super(context);
		progressDisplay = display;
		mainController = controller;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nickname_dialog);

		// Any exception here, such as one from a missing view, is only printed, and the buttons
		// are then left without listeners.
		try {
			View ok = findViewById(R.id.ok);
			View cancel = findViewById(R.id.cancel);
			nickname = (EditText) findViewById(R.id.nickname);
			String userNickname = ((gCashApplication) getContext().getApplicationContext()).getUserModel().getNickname();
			if (nickname != null) nickname.setText(userNickname);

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
			// Only an empty field is refused, with a toast, and the dialog stays open. Any other
			// text is sent, even a single space, since its length is 1.
			if (nickname.getText().length() < 1) {
				Toast.makeText(getContext(), getContext().getString(R.string.fill_required_fields), Toast.LENGTH_SHORT).show();
			}else {
				ChangeNicknameInteractor changeNicknameInteractor = new ChangeNicknameInteractor(getContext());
				changeNicknameInteractor.load(this, nickname.getText().toString(), ((gCashApplication) getContext()
						.getApplicationContext()).getUserModel());
				// Because the dialog is dismissed right after the request starts, the result
				// callbacks run after it is closed. They touch only the progress display, the user
				// model and the event bus, never the dialog's views.
				progressDisplay.displayProgress();
				dismiss();
			}
			break;

		case R.id.cancel:
			dismiss();
			break;
		}
	}

	@Override
	public void onNicknameChanged(String newNickname) {
		progressDisplay.hideProgress();
		((gCashApplication) getContext().getApplicationContext()).getUserModel().setNickname(newNickname);
		EventBus.getDefault().post(new UpdateNicknameMessage());
	}

	@Override
	public void onNicknameError() {
		// A failure only hides the progress: no message is shown and the stored nickname stays
		// unchanged.
		progressDisplay.hideProgress();
	}

	public static void showDialog(Context context, ProgressDisplay display, MainController controller) {
		NicknameDialog nicknameDialog = new NicknameDialog(context, display, controller);
		if (nicknameDialog.getWindow() != null) {
			nicknameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		nicknameDialog.show();
	}

}
