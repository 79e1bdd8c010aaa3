/*
 * Tells the user that sharing is not available yet, filling the text with the share interval read
 * from the application's ConfigModel. The OK button closes the dialog, and its background switches
 * between two drawables while it is pressed. showDialog builds and shows the dialog, printing any
 * exception instead of passing it on.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.melviro.R;
import eu.melviro.gCashApplication;
import eu.melviro.model.ConfigModel;

public class SocialNotAvailableDialog extends Dialog implements View.OnClickListener,
        View.OnTouchListener, DialogInterface.OnDismissListener {

    @BindView(R.id.desc)
    TextView desc;

    public SocialNotAvailableDialog(Context context) {
        super(context);
        // The dialog registers itself as its own dismiss listener.
        setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.already_social_shared_dialog);
        // ButterKnife.bind must come after setContentView, since it looks up desc in the content
        // just set.
        ButterKnife.bind(this);

        ConfigModel configModel = ((gCashApplication) getContext().getApplicationContext()).getConfigModel();
        // The interval is passed as a format argument to the string resource.
        desc.setText(getContext().getString(R.string.share_only_7_days, configModel.getShareDayInterval()));

        View ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);
        ok.setTag("YES");
        ok.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    public static void showDialog(Context context) {
        try {
            SocialNotAvailableDialog socialDialog = new SocialNotAvailableDialog(context);

            if (socialDialog.getWindow() != null) {
                socialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            socialDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_DOWN shows the pressed drawable, ACTION_MOVE keeps it, and any other action, such
        // as UP or CANCEL, restores the normal one.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundResource(R.drawable.red_ok);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                view.setBackgroundResource(R.drawable.green_ok);
                break;
        }
        // Returning false leaves the event unconsumed, so the view still delivers the click to
        // onClick.
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

}
