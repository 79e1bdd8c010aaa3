/*
 * Presents an offer popup described by a Bundle and carries out the chosen offer. The constructor
 * copies the extras into fields. onCreate picks one of two layouts from the kind value, then makes
 * the window non-modal, undimmed and transparent. Both buttons go through onClick: it first tells
 * the PopupController to reject this message, then on ok launches the survey, link or app offer
 * for that kind, and always dismisses. onDismiss reports back through dialogDismissed, so the
 * controller hears of every close.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pollfish.main.PollFish;

import eu.melviro.MainController;
import eu.melviro.PopupController;
import eu.melviro.R;
import eu.melviro.smart.SmartImageView;

import org.welnodex.PromoteApp;

public class AvailableOfferDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, DialogInterface.OnDismissListener {

    /**
     * Filled only from the extras; getString gives null for a missing key and getInt gives 0.
     */
    private String msg, title, iconUrl, link;
    private PopupController.What what;
    private int icon, price;
    private MainController mainController;
    private PopupController popupController;
    private PromoteApp app;

    public AvailableOfferDialog(Context context, Bundle extra, MainController mainController, PopupController popupController) {
        super(context);
        this.mainController = mainController;
        this.popupController=popupController;
        // Registers this object as its own dismiss listener, so onDismiss runs however the dialog
        // closes.
        setOnDismissListener(this);
        msg = extra.getString("msg");
        title = extra.getString("title");
        icon = extra.getInt("icon");
        // The kind must be present, since onCreate and onClick switch on it and a switch on a null
        // enum throws.
        what = (PopupController.What) extra.getSerializable("what");
        price = extra.getInt("price");
        iconUrl = extra.getString("bmp");
        link = extra.getString("link");
        app=extra.getParcelable("app");


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only these three kinds are given a layout; the survey kind uses the standard one and
        // both offer-wall kinds share the app layout.
        switch (what) {
            case POLLFISH:
                makeStandard();
                break;
            case ADSCENDOFFER:
            case GCASHOFFERWALL:
                makeApp();
                break;
        }
        // Window changes come after the layout is set. FLAG_NOT_TOUCH_MODAL lets touches outside
        // the dialog reach the windows behind it, and clearing FLAG_DIM_BEHIND keeps the screen
        // behind undimmed.
        getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

    /**
     * Survey layout: a local icon resource, a fixed header string, and the ok button's rounded
     * background set to the same idle green that onTouch restores.
     */
    private void makeStandard() {
        setContentView(R.layout.offer_available_dialog);
        View ok = findViewById(R.id.ok);
        View thanks = findViewById(R.id.thanks);
        ok.setOnClickListener(this);
        ok.setOnTouchListener(this);
        thanks.setOnClickListener(this);
        thanks.setOnTouchListener(this);
        // Touching outside does not cancel the dialog; with the not-touch-modal flag those touches
        // go to the windows behind instead.
        setCanceledOnTouchOutside(false);
        ((GradientDrawable) ok.getBackground()).setColor(Color.parseColor("#00992b"));
        ((TextView) findViewById(R.id.msg)).setText(msg);
        ((SmartImageView) findViewById(R.id.icon)).setImageResource(icon);
        ((TextView) findViewById(R.id.price)).setText("" + price);
        String txt = getContext().getString(R.string.pollfish_header);

        ((TextView) findViewById(R.id.header)).setText(txt);
    }

    /**
     * Offer-wall layout, with the icon loaded from the icon URL and the header chosen by kind.
     */
    private void makeApp() {
        setContentView(R.layout.offer_app_available_dialog);
        View ok = findViewById(R.id.ok);
        View thanks = findViewById(R.id.thanks);
        ok.setOnClickListener(this);
        ok.setOnTouchListener(this);
        thanks.setOnClickListener(this);
        thanks.setOnTouchListener(this);

        // Same outside-touch rule as the survey layout.
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.msg)).setText(msg);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((SmartImageView) findViewById(R.id.icon)).setImageUrl(iconUrl);
        ((TextView) findViewById(R.id.price)).setText("" + price);
        // Only GCASHOFFERWALL has its own header; any other kind that reaches this layout gets the
        // other offer-wall header.
        String txt;
        switch (what) {
            case GCASHOFFERWALL:
                txt = getContext().getString(R.string.gcash_offerwall_header);
                break;
            default:
                txt = getContext().getString(R.string.adscend_offerwall_header);

        }
        ((TextView) findViewById(R.id.header)).setText(txt);
    }


    @Override
    public void onClick(View v) {
        // The message is rejected for every button, so an accepted offer and a declined one are
        // both reported before any action runs.
        popupController.reject(msg);
        switch (v.getId()) {
            case R.id.ok:
                // Per-kind actions run only for the ok button; thanks goes straight on to dismiss.
                switch (what) {
                    case POLLFISH:
                        PollFish.show();
                        // Marks the controller busy after the survey is asked to show.
                        popupController.setBusy(true);
                        break;
                    case ADSCENDOFFER:
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(link));
                        // The link is started only if some activity resolves it; otherwise the
                        // press does nothing beyond the reject and dismiss.
                        if (i.resolveActivity(getContext().getPackageManager()) != null) {
                            getContext().startActivity(i);
                        }
                        break;
                    case GCASHOFFERWALL:
                        Log.d("POPUPS", "TRYING TO OPEN APP OFFER");
                        if ( app!= null) {
                            Log.d("POPUPS", "APP NOT NULL");
                            try {
                                Log.d("POPUPS", "APP OPENING");
                                // Opens the app offer on the main controller's activity; any
                                // exception is caught and logged, so dismiss below still runs.
                                app.open(mainController.getActivity(), 0, null);
                            }
                            catch(Exception e){
                                e.printStackTrace();
                                Log.d("POPUPS", "APP ERROR OPEN "+e.getMessage());
                            }
                        } else {
                            Log.d("POPUPS", "APP NOT NULL");

                        }
                }
                break;

        }
        // Every click ends with dismiss, which in turn triggers onDismiss.
        dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gives pressed feedback by recolouring each button's GradientDrawable: down sets the
        // light shade, move leaves it as is, and any other action, such as up or cancel, restores
        // the idle colour.
        switch (v.getId()) {
            case R.id.ok:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        GradientDrawable gdr = (GradientDrawable) v.getBackground();
                        gdr.setColor(Color.parseColor("#14ff56"));
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;


                    default:
                        gdr = (GradientDrawable) v.getBackground();
                        gdr.setColor(Color.parseColor("#00992b"));
                        break;

                }
                break;
            case R.id.thanks:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        GradientDrawable gdr = (GradientDrawable) v.getBackground();
                        gdr.setColor(Color.parseColor("#ff6956"));
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;


                    default:
                        gdr = (GradientDrawable) v.getBackground();
                        gdr.setColor(Color.parseColor("#ff2205"));
                        break;

                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the click still reaches onClick.
        return false;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Lets the controller know this popup is gone, whether it closed by a button or was
        // cancelled.
        popupController.dialogDismissed();
        Log.d("POPUPS", "DIALOG = NULL");
    }
}
