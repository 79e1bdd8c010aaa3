/*
 * Asks the user for a star rating and, on confirm, starts a RateInteractor request while a
 * progress indicator shows. onClick refuses ratings below one star with a toast. Otherwise it
 * shows progress, starts the request with this dialog as listener and closes the dialog. On
 * success, the rating chosen earlier decides which dialog follows, the user model is marked as
 * rated, and an UpdateRateOfferMessage is posted on the default EventBus. On error only the
 * progress is hidden.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.api.RateInteractor;
import eu.melviro.api.callback.RateListener;
import eu.melviro.bus.UpdateRateOfferMessage;
import eu.melviro.gCashApplication;

import org.greenrobot.eventbus.EventBus;

public class RateDialog extends Dialog implements View.OnClickListener,
		RateListener {

	private ProgressDisplay progressDisplay;
	private RatingBar bar;

	public RateDialog(Context context, ProgressDisplay progressDisplay) {
		super(context);
		this.progressDisplay = progressDisplay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rate_dialog);
		View okBtn = findViewById(R.id.ok);
		View cancelBtn = findViewById(R.id.cancel);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		subtitle.setText(Html.fromHtml(getContext()
				.getString(R.string.rate_text)));
		bar = (RatingBar) findViewById(R.id.ratingBar);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok:
			// A bar with no star touched reads 0, which is below 1.0, so it is refused and the
			// dialog stays open.
			if(bar.getRating() < 1.0){
				Toast.makeText(getContext(), R.string.put_rate, Toast.LENGTH_SHORT).show();
				return;
			}
			progressDisplay.displayProgress();
			RateInteractor rateInteractor = new RateInteractor(getContext());
			rateInteractor.load(this, ((gCashApplication)getContext().getApplicationContext()).getUserModel());
			// The dialog closes at once, but bar stays in the field, so onRateSuccess can still
			// read the chosen rating when the request finishes.
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}

	public static void showDialog(Context context,
			ProgressDisplay progressDisplay) {
		RateDialog rateDialog = new RateDialog(context, progressDisplay);
		if (rateDialog.getWindow() != null) {
			rateDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
		}
		rateDialog.show();
	}

	@Override
	public void onRateSuccess() {
		progressDisplay.hideProgress();
		// The test is strictly greater than 4: a rating of 5 goes to ConfirmMarketDialog, while 4
		// or less goes to ReportDialog.
		if(bar.getRating() > 4){
			ConfirmMarketDialog.showDialog(getContext());
		} else{
			ReportDialog.showDialog(getContext(), progressDisplay);
		}

		((gCashApplication)getContext().getApplicationContext()).getUserModel().setRate(true);
		EventBus.getDefault().post(new UpdateRateOfferMessage());
	}

	@Override
	public void onRateError() {
		progressDisplay.hideProgress();
	}

}
