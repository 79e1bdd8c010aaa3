package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import eu.melviro.R;

/**
 * Tells how to put the gCash widget on the home screen: first install (which earns coins) or,
 * when it is installed but not placed, how to place it again. The coins are credited by
 * WidgetOffer once the widget is found.
 */
public class WidgetDialog extends Dialog implements View.OnClickListener {
    private boolean install;

    public WidgetDialog(Context context, boolean install) {
        super(context);
        this.install = install;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog);
        ((TextView) findViewById(R.id.subtitle)).setText(install ? R.string.widget_install_desc : R.string.widget_place_desc);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public static void showDialog(Context context, boolean install) {
        WidgetDialog widgetDialog = new WidgetDialog(context, install);
        if (widgetDialog.getWindow() != null)
            widgetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        widgetDialog.show();
    }
}
