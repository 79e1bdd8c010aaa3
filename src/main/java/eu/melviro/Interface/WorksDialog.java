/*
 * Shows a maintenance notice and ends the app. The message comes from the optional WorksModel,
 * chosen by device language, with the built-in tech_works text used when the model or its English
 * message is null or reading it throws. Tapping OK, or any dismissal such as Back or a touch
 * outside, calls System.exit(0), so the process ends whichever way the dialog closes.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.model.WorksModel;

import java.util.Locale;

public class WorksDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private WorksModel worksModel;

    public WorksDialog(Context context, @Nullable WorksModel worksModel) {
        super(context);
        this.worksModel = worksModel;
        // Registering itself as dismiss listener is what makes every way of closing the dialog end
        // the process.
        setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.works_dialog);

        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        // Only the English message is checked for null; its presence decides whether the model's
        // texts are used at all.
        if (worksModel == null || worksModel.getWorksMessageEn() == null) {
            subtitle.setText(getContext().getString(R.string.tech_works));
        } else {
            try {
                // Language codes "ru" and "uk" get the Russian message. Any exception falls back
                // to the built-in text.
                if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
                    subtitle.setText(worksModel.getWorksMessageRu());
                } else {
                    subtitle.setText(worksModel.getWorksMessageEn());
                }
            } catch (Exception e) {
                subtitle.setText(getContext().getString(R.string.tech_works));
            }
        }
        View ok = findViewById(R.id.ok);

        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The process ends straight away, without the dialog being dismissed first.
        System.exit(0);
    }

    public static void showDialog(Context context, @Nullable WorksModel worksModel) {
        // Any exception while creating or showing the dialog is only logged, and in that case the
        // app keeps running.
        try {
            Dialog dialog = new WorksDialog(context, worksModel);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.show();
        } catch (Exception e) {
            Log.d("CHECK", "NOT SHOWN YEAH!");
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissal by Back, a touch outside or a call to dismiss() ends the process the same way
        // OK does.
        System.exit(0);
    }
}
