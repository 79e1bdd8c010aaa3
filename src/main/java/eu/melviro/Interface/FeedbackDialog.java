/*
 * Collects an email address and a message and sends them as feedback. onCreate wires the ok and
 * cancel buttons and clears each field's placeholder text when the field is clicked or gains or
 * loses focus. On ok, onClick validates both fields, dismisses, shows progress through the
 * ProgressDisplay and hands the data to FeedbackInteractor, whose callbacks hide the progress and
 * toast the outcome. showDialog sets isRew before showing, which chooses the label sent with the
 * feedback.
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

public class FeedbackDialog extends Dialog implements View.OnClickListener {
    /**
     * Counts focus changes on the email field only, so the first one can be skipped.
     */
    private int emailFocusChanges = 0;
    private ProgressDisplay progressDisplay;
    /**
     * Set by showDialog before show(); true sends "Reward Info" as the last request argument,
     * false sends "Question".
     */
    private boolean isRew;

    public FeedbackDialog(Context context, ProgressDisplay progressDisplay) {
        super(context);
        this.progressDisplay = progressDisplay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_dialog);
        // An exception while finding or wiring the views is caught and ignored, and the dialog
        // still opens.
        try {
            View ok = findViewById(R.id.ok);
            View cancel = findViewById(R.id.cancel);
            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);
            email = ((EditText) findViewById(R.id.email));
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText e = (EditText) v;
                    // Only text exactly equal to the placeholder is cleared, so anything the user
                    // typed stays.
                    if (e.getText().toString().equals("your@email.com"))
                        e.setText("");

                }
            });
            email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    EditText e = (EditText) v;
                    // The first focus change is ignored so the placeholder stays visible when the dialog opens
                    if (emailFocusChanges == 0) {
                        emailFocusChanges++;
                    } else if (e.getText().toString().equals("your@email.com"))
                        e.setText("");
                }
            });
            msg = ((EditText) findViewById(R.id.msg));
            msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText e = (EditText) v;
                    if (e.getText().toString().equals("Type your message here"))
                        e.setText("");

                }
            });
            msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    EditText e = (EditText) v;
                    // Unlike the email field, this clears on the very first focus change, whether
                    // the field gains or loses focus.
                    if (e.getText().toString().equals("Type your message here"))
                        e.setText("");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Assigned in onCreate; onClick reads both fields, so clicks rely on onCreate having run.
     */
    private EditText email, msg;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ok:
                // Both fields must differ from their placeholders and be at least five characters
                // long. For example, a message of "hello" (5) passes, while "hi" (2) fails and
                // shows the invalid_feedback toast, leaving the dialog open.
                if (!msg.getText().toString().equals("Type your message here") && msg.getText().toString().length() >= 5 && !email.getText().toString().equals("your@email.com") && email.getText().toString().length() >= 5) {
                    // The dialog closes before sending, and the callbacks use the dialog's context
                    // and the ProgressDisplay to report back.
                    dismiss();
                    UserModel userModel = ((gCashApplication) getContext().getApplicationContext()).getUserModel();
                    // Progress is shown before the request starts and hidden in both the success
                    // and the error callback.
                    progressDisplay.displayProgress();

                    // Sends the user model and its nickname, the email and message as they read at
                    // this moment, and the label chosen by isRew.
                    new FeedbackInteractor(getContext()).load(new FeedbackListener() {
                        @Override
                        public void onFeedbackSent() {
                            progressDisplay.hideProgress();
                            Toast.makeText(getContext(), R.string.message_sent, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFeedbackError() {
                            progressDisplay.hideProgress();
                            Toast.makeText(getContext(), R.string.inet_error, Toast.LENGTH_SHORT).show();
                        }
                    }, userModel, userModel.getNickname(), email.getText().toString(), msg.getText().toString(), isRew ? "Reward Info" : "Question");
                } else {
                    Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.invalid_feedback), Toast.LENGTH_LONG);
                    toast.show();
                }
                break;

            case R.id.cancel:
                dismiss();
                break;

        }
    }

    /**
     * isRew is set on the instance before show(), so it is already in place when onClick runs.
     */
    public static void showDialog(Context context, ProgressDisplay progressDisplay, boolean isRew) {
        FeedbackDialog feedbackDialog = new FeedbackDialog(context, progressDisplay);
        feedbackDialog.isRew = isRew;
        if(feedbackDialog.getWindow()!=null)
        feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        feedbackDialog.show();
    }
}
