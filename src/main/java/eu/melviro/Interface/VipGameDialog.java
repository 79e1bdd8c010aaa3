/*
 * Shows a fixed text in a dialog with a single OK button that closes it. The button also gets a
 * touch listener that swaps its background while it is pressed, and because that listener returns
 * false the click still reaches onClick and dismisses the dialog. The dismiss listener is
 * registered on itself but does nothing.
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

import eu.melviro.R;

public class VipGameDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, DialogInterface.OnDismissListener {

    private String desc;

    public VipGameDialog(Context context, String desc) {
        super(context);
        this.desc = desc;
        setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_only_vip);

        TextView desc = (TextView) findViewById(R.id.desc);
        // The text given to showDialog is placed as it is, without any formatting.
        desc.setText(this.desc);
        View ok = findViewById(R.id.ok);

        ok.setOnClickListener(this);
        ok.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    /**
     * A transparent window background leaves only the layout's own shape visible.
     */
    public static void showDialog(Context context, String desc) {
        VipGameDialog vipGameDialog = new VipGameDialog(context, desc);
        if (vipGameDialog.getWindow() != null) {
            vipGameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        vipGameDialog.show();

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Pressing shows red_ok and moving keeps it; any other action, such as lifting the finger
        // or a cancel, restores green_ok.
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
        // Returning false leaves the event unconsumed, so the normal click handling still runs and
        // calls onClick.
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
