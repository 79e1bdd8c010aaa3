/*
 * Collects a feedback message and an email address and sends them through FeedbackInteractor.
 * onCreate wires the buttons and adds click and focus listeners that clear each field while it
 * still holds its placeholder text. On ok, onClick checks both fields, shows progress and starts
 * the request with the user model, the nickname, the email, the message and the fixed label "Rated
 * App". Either callback then closes the dialog, hides the progress and shows a success or error
 * toast.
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

import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.api.FeedbackInteractor;
import eu.melviro.api.callback.FeedbackListener;
import eu.melviro.gCashApplication;
import eu.melviro.model.UserModel;

public class ReportDialog extends Dialog implements View.OnClickListener
{

	private EditText msg;
	private EditText email;
	private ProgressDisplay progressDisplay;
	/**
	 * Counts email focus changes only up to 1; the focus listener uses it to let the first change
	 * pass without clearing the field.
	 */
	private int emailFocusChanges = 0;

	public ReportDialog(Context context, ProgressDisplay progressDisplay)
	{
		super(context);
		this.progressDisplay = progressDisplay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report_dialog);
		// An exception during view setup is printed and not rethrown, so the dialog still opens
		// with whatever listeners were attached before it.
		try
		{
			View okBtn = findViewById(R.id.ok);
			View cancelBtn = findViewById(R.id.cancel);

			okBtn.setOnClickListener(this);
			cancelBtn.setOnClickListener(this);
			email = (EditText) findViewById(R.id.email);
			email.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					EditText e = (EditText) v;
					// Clicking clears the field only while it shows the placeholder, so text the
					// user has typed is never wiped.
					if (e.getText().toString().equals("your@email.com"))
					{
						e.setText("");
					}
				}
			});
			email.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{

				@Override
				public void onFocusChange(View v, boolean b)
				{
					EditText e = (EditText) v;

					// The first focus change is skipped without clearing the placeholder
					if (emailFocusChanges == 0)
						emailFocusChanges++;
					else
					{
						if (e.getText().toString().equals("your@email.com"))
						{
							e.setText("");
						}
					}
				}
			});
			msg = (EditText) findViewById(R.id.msg);
			msg.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					EditText e = (EditText) v;
					if (e.getText()
							.toString()
							.equals(getContext().getString(
									R.string.describe_problem)))
					{
						e.setText("");
					}
				}
			});
			msg.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{

				@Override
				public void onFocusChange(View view, boolean b)
				{
					EditText e = (EditText) view;
					// Unlike the email listener, this one clears the placeholder on every focus
					// change, including the first.
					if (e.getText()
							.toString()
							.equals(getContext().getString(
									R.string.describe_problem)))
					{
						e.setText("");
					}
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.ok:
			{
				// Any single failing check rejects the input and keeps the dialog open. For
				// example, a message "help" has 4 characters, so it fails the length check even
				// with a valid email; an email that is still the placeholder or shorter than 5
				// characters also fails.
				if (msg.getText().toString().equals("Type your message here")
						|| msg.getText().toString().length() < 5
						|| email.getText().toString().equals("your@email.com")
						|| email.getText().toString().length() < 5)
				{
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(getContext(),
							R.string.invalid_feedback, duration);
					toast.show();
					return;
				}
				String txt = msg.getText().toString();
				String mail = email.getText().toString();
				FeedbackInteractor feedbackInteractor = new FeedbackInteractor(
						getContext());
				UserModel userModel = ((gCashApplication) getContext()
						.getApplicationContext()).getUserModel();
				// Progress is shown just before the request starts, and each of the two callbacks
				// hides it again.
				progressDisplay.displayProgress();
				feedbackInteractor.load(new FeedbackListener()
				{

					@Override
					public void onFeedbackSent()
					{
						// The success callback closes the dialog, removes the progress and
						// confirms with a short toast; the error callback does the same with the
						// network error text.
						dismiss();
						progressDisplay.hideProgress();
						Toast.makeText(getContext(), R.string.message_sent,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFeedbackError()
					{
						dismiss();
						progressDisplay.hideProgress();
						Toast.makeText(getContext(), R.string.inet_error,
								Toast.LENGTH_SHORT).show();
					}
				}, userModel, userModel.getNickname(), mail, txt, "Rated App");
				break;
			}
			case R.id.cancel:
				dismiss();
				break;
		}
	}

	public static void showDialog(Context context,
			ProgressDisplay progressDisplay)
	{
		// Callers use this entry point; the transparent window background lets only the layout's
		// own background show.
		ReportDialog reportDialog = new ReportDialog(context, progressDisplay);
		if (reportDialog.getWindow() != null)
		{
			reportDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
		}

		reportDialog.show();

	}

}
