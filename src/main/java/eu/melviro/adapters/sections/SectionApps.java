/*
 * Builds the offer rows of a home section from the holder's offers and records each row by offer
 * id. The EventBus handlers use those records to update rows that are already shown: the rate
 * row's visibility, the video count in a title, and the Instagram and YouTube status badges. The
 * object registers with the default EventBus when it is built. onPause unregisters it and onResume
 * registers it again, each only when needed. The Context must implement MainController.
 */
package eu.melviro.adapters.sections;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.melviro.MainController;
import eu.melviro.R;
import eu.melviro.bus.UpdateRateOfferMessage;
import eu.melviro.bus.UpdateVideoOfferMessage;
import eu.melviro.bus.UpdateYoutubeInstagramOffer;
import eu.melviro.gCashApplication;
import eu.melviro.holders.OfferHolder;
import eu.melviro.holders.SectionHolder;
import eu.melviro.listeners.OfferListener;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SectionApps implements Section {

    private Context context;
    /**
     * Keys are offer ids, and a later offer with the same id replaces the earlier row. The
     * handlers look rows up here by literal id, so a row is updated only after fillLayout has
     * stored it.
     */
    private Map<String, View> views;
    private MainController mainController;


    public SectionApps(Context context){
        this.context = context;
        this.views = new HashMap<>();

        // A failed cast is thrown again, naming the interface the Context lacks.
        try{
            mainController = (MainController) context;
        }
        catch (ClassCastException ex){
            throw new ClassCastException(context + " should implement MainController");
        }

        // Registered here, before any onResume, so events can arrive as soon as the section
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void fillLayout(LinearLayout layout, SectionHolder holder, LayoutInflater lInflater) {
        // One listener instance handles touches and clicks for every row of this section.
        OfferListener listener = new OfferListener(context);

        View SubView;
        UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();
        ConfigModel configModel = ((gCashApplication) context.getApplicationContext()).getConfigModel();

        /**
         *  If layout contains 3 or more elements, assume that section is already
         *  inserted.
         */
        if (layout.getChildCount() < 3) {

            // Rows are added in list order, so the order of the offers sets the order on screen.
            for (int i = 0; i < ((ArrayList) holder.offers).size(); i++) {

                OfferHolder subholder = (OfferHolder) ((ArrayList) holder.offers).get(i);

                // The layout depends on the offer id: a labeled layout for the offerwall, a status
                // layout for Instagram and YouTube, and a plain offer layout for any other id.
                if (subholder.id.equals("New Offerwall")) {
                    SubView = lInflater.inflate(R.layout.labeled_offer_item, layout, false);
                }
                else if (subholder.id.equals("Instagram")){
                    SubView = lInflater.inflate(R.layout.offer_status_item, layout, false);
                }
                else if (subholder.id.equals("Youtube")){
                    SubView = lInflater.inflate(R.layout.offer_status_item, layout, false);
                }
                else {
                    SubView = lInflater.inflate(R.layout.offer_item, layout, false);
                }
                views.put(subholder.id,SubView);
                SubView.setOnTouchListener(listener);
                SubView.setOnClickListener(listener);
                // The tag carries the row's OfferHolder, so the shared listener can tell which
                // offer was pressed.
                SubView.setTag(subholder);

                layout.addView(SubView);

                // Only the App of the Day row gets the sponsored label, and other rows have it
                // cleared where their layout has that field.
                TextView sponsored = (TextView) SubView.findViewById(R.id.sponsored);
                if (subholder.id.equals("App of the Day")) {
                    sponsored.setText(R.string.sponsored);

                } else if (sponsored != null) {
                    sponsored.setText("");
                }

                TextView offer_title = (TextView) SubView.findViewById(R.id.title);
                TextView offer_subtitle = (TextView) SubView.findViewById(R.id.subtitle);

                if(subholder.id.equals("Heyzap")) {

                    // The count is shown only while below the pack, otherwise 0. With a video pack
                    // of 3: 2 videos gives "Title (2/3)", and 3 videos gives "Title (0/3)".
                    offer_title.setText(
                            String.format(
                                    Locale.getDefault(),
                                    "%s (%d/%d)",
                                    subholder.title,
                                    userModel.getVideos() < configModel.getVideoPack() ? userModel.getVideos() : 0,
                                    configModel.getVideoPack()
                            ));

                    // The subtitle string is used as a format pattern, with the video pack size as
                    // its single argument.
                    offer_subtitle.setText(
                            String.format(
                                    Locale.getDefault(),
                                    context.getString(R.string.heyzap_offer_description),
                                    configModel.getVideoPack()
                            ));
                } else {
                    offer_title.setText(subholder.title);
                    offer_subtitle.setText(subholder.subtitle);
                }

                ImageView icon = (ImageView) SubView.findViewById(R.id.icon);
                icon.setImageResource(subholder.icon);

                // Update visibility and status of the social offers from the models
                processSocial(null);

                // Hide Rate option if already rated
                if (subholder.id.equals("Rate our app") && ((gCashApplication) context.getApplicationContext()).getUserModel().isRate()) {
                    // Rows for the rate offer start hidden once the user has rated, and
                    // processRate can show or hide them again later.
                    SubView.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Updates visibility of the Rate option.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processRate(UpdateRateOfferMessage message){
        // Nothing happens until fillLayout has stored a rate row.
        if(views.get("Rate our app") != null) {
            if (((gCashApplication) context.getApplicationContext()).getUserModel().isRate()) {
                views.get("Rate our app").setVisibility(View.GONE);
            } else {
                views.get("Rate our app").setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processVideo(UpdateVideoOfferMessage updateVideoOfferMessage) {

        Log.d("VIDEOTEST", "UPDATING VIDEO OFFER VIEW...");
        UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();
        ConfigModel configModel = ((gCashApplication) context.getApplicationContext()).getConfigModel();
        // The title here comes from a string resource, not the holder's title, and uses the same
        // count rule as fillLayout. For example, with 5 videos and a pack of 3 it shows "(0/3)".
        if(views.get("Heyzap") != null){
            TextView offer_title = (TextView) views.get("Heyzap").findViewById(R.id.title);
            offer_title.setText(
                    String.format(
                            Locale.getDefault(),
                            "%s (%d/%d)",
                            context.getString(R.string.heyzap_offer),
                            userModel.getVideos() < configModel.getVideoPack() ? userModel.getVideos() : 0,
                            configModel.getVideoPack()
                    ));
        }
    }
    /**
     * Also called directly from fillLayout with null, so the event argument is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processSocial( @Nullable UpdateYoutubeInstagramOffer updateYoutubeInstagramOffer){
        ConfigModel configModel = ((gCashApplication) context.getApplicationContext()).getConfigModel();
        UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();

        View instagram = views.get("Instagram");

        if(instagram != null) {

            // The Instagram row follows only the config flag, and its badge shows the user's
            // Instagram status.
            if (configModel.isInstagramShow()) {
                instagram.setVisibility(View.VISIBLE);
                TextView offer_subtitle = (TextView) instagram.findViewById(R.id.subtitle);
                offer_subtitle.setText(getLocalized(userModel.getInstagram_status(), offer_subtitle));
            } else {
                instagram.setVisibility(View.GONE);
            }
        }

        View youtube = views.get("Youtube");
        if(youtube != null) {
            // The YouTube row needs both the config flag and the user's YouTube flag, and is
            // hidden when either is false.
            if (configModel.isYoutubeShow()) {
                if (userModel.isYoutube()) {
                    youtube.setVisibility(View.VISIBLE);
                    TextView offer_subtitle = (TextView) youtube.findViewById(R.id.subtitle);
                    offer_subtitle.setText(getLocalized(userModel.getYoutube_status(), offer_subtitle));
                } else {
                    youtube.setVisibility(View.GONE);
                }
            }else {
                youtube.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        // Both guards check isRegistered, so repeated pause and resume calls neither register
        // twice nor unregister an object that is not registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate() {

    }

    /**
     * Colours the view's background and returns the status text to show for a social offer.
     */
    private String getLocalized(String msg, TextView view) {

        String text = "";
        // The subtitle background must be a GradientDrawable or the cast fails.
        // Mutated, so the Instagram and YouTube badges do not share one colour state.
        GradientDrawable back = (GradientDrawable)((GradientDrawable)view.getBackground()).mutate();

        // Only "Pending" has its own colour and text; any other status gets the rejected colour
        // and the rejected text.
        switch(msg){
            case "Pending":
                back.setColor(Color.parseColor("#ffb933"));
                text = context.getString(R.string.pending);
                break;
            default:
                back.setColor(Color.parseColor("#b72700"));
                text = context.getString(R.string.rejected);
                break;
        }
        return text;
    }
}
