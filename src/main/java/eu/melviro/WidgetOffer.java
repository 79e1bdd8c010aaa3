/*
 * Drives a widget-install offer: a tappable layout plus a label showing the reward. A three-way
 * status comes from the user model's widget flag and whether GWidget reports a nonzero widget id.
 * onClick picks a dialog or toast from that status. displayCorrect recomputes the status and
 * updates the label. onResume notices a widget placed by a user not yet flagged, reports it
 * through WidgetInteractor, and on success credits the widget_install price. The status field is
 * shared by all of these and is recomputed only in the constructor and in displayCorrect.
 */
package eu.melviro;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import eu.melviro.Interface.GiftDialog;
import eu.melviro.Interface.WidgetDialog;
import eu.melviro.api.WidgetInteractor;
import eu.melviro.api.callback.WidgetListener;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

public class WidgetOffer implements View.OnClickListener {

    /**
     * NOT_INSTALLED: flag false. INSTALLED_USED: flag true and widget id nonzero.
     * INSTALLED_NOT_USED: flag true and widget id 0.
     */
    private enum Status { NOT_INSTALLED, INSTALLED_USED, INSTALLED_NOT_USED }

    private Context context;
    private TextView tv;
    private MainController mainController;
    private Status stat;

    public WidgetOffer(Context context, MainController mainController, TextView tv, View layout) {
        this.tv = tv;
        this.context = context;
        this.mainController = mainController;

        if (!((gCashApplication)context.getApplicationContext()).getUserModel().isWidget()) {
            stat = Status.NOT_INSTALLED;

        } else {
            if (GWidget.getWidgetId(context) != 0) {
                stat = Status.INSTALLED_USED;
            } else {
                stat = Status.INSTALLED_NOT_USED;
            }

            // The layout is hidden whenever the flag is already true, but it still gets the click
            // listener below.
            layout.setVisibility(View.GONE);
        }

        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The default branch covers INSTALLED_USED.
        switch (stat) {
            case NOT_INSTALLED:
                WidgetDialog.showDialog(context, true);
            break;

            case INSTALLED_NOT_USED:
                WidgetDialog.showDialog(context, false);
            break;

            default:
                Toast.makeText(context, R.string.widget_gift_button, Toast.LENGTH_LONG).show();
            break;
        }
    }

    public void onResume() {
        int widgetId = GWidget.getWidgetId(context);

        // Acts only when the status is still NOT_INSTALLED and a widget id now exists. Once the
        // status changes, later resumes send nothing.
        if (stat == Status.NOT_INSTALLED && widgetId != 0) {

            WidgetInteractor widgetInteractor = new WidgetInteractor(context);
            widgetInteractor.load(new WidgetListener() {

                @Override
                public void onWidgetSent() {
                    Log.d("WIDGET_OFFER", "WIDGET SENT!");

                    ConfigModel configModel = ((gCashApplication)context.getApplicationContext()).getConfigModel();
                    UserModel   userModel   = ((gCashApplication)context.getApplicationContext()).getUserModel();

                    // The flag has to be set before displayCorrect below, which reads it. With a
                    // nonzero widget id the status becomes INSTALLED_USED and the label is hidden.
                    userModel.setWidget(true);
                    // Adds to the locally held balance, e.g. a balance of 100 and a price of 50
                    // give 150. updateBalance then shows it.
                    userModel.setBalance(userModel.getBalance() + configModel.getPrice("widget_install"));

                    mainController.updateBalance();
                    displayCorrect();

                    GiftDialog.showDialog(context, configModel.getPrice("widget_install"));
                }

                @Override
                public void onWidgetError() {
                    // On error nothing changes, so the next onResume tries again while the status
                    // is still NOT_INSTALLED.
                    Log.d("WIDGET_OFFER", "WIDGET ERROR!");
                }
            }, ((gCashApplication)context.getApplicationContext()).getUserModel());
        }
    }

    /**
     * Uses the same status rules as the constructor but does not touch the layout's visibility.
     * Any exception, such as a missing model, is printed and leaves the status and label as they
     * were.
     */
    public void displayCorrect() {
        try {
            ConfigModel   configModel   = ((gCashApplication) context.getApplicationContext()).getConfigModel();

            Log.d("USER_LEVEL", "WIDGET OFFER DISPLAYING CORRECT IS_WIDGET = " + ((gCashApplication)context.getApplicationContext()).getUserModel().isWidget());

            if (!((gCashApplication)context.getApplicationContext()).getUserModel().isWidget()) {
                stat = Status.NOT_INSTALLED;
            } else {
                if (GWidget.getWidgetId(context) != 0) {
                    stat = Status.INSTALLED_USED;
                } else {
                    stat = Status.INSTALLED_NOT_USED;
                }
            }

            switch (stat) {
                case NOT_INSTALLED:
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(String.valueOf(configModel.getPrice("widget_install")));
                break;

                case INSTALLED_NOT_USED:
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("+");
                break;

                case INSTALLED_USED:
                    tv.setVisibility(View.GONE);
                break;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
