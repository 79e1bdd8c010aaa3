/*
 * Drives the bottom tab bar: it binds five tabs from the given menu layout, starts with offers
 * selected, and routes taps. Taps on offers, rewards, games and more go to one shared
 * ClickListener, which animates the tab, highlights it, clears tour steps where needed and moves
 * the PagerController to that tab's page. The offers-wall tab instead clears its tour step and,
 * depending on ConfigModel, asks MainController to show the offerwall. setPage highlights a given
 * page after clearing the other tabs and records it in index.
 */
package eu.melviro.Interface;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.melviro.Animator;
import eu.melviro.MainController;
import eu.melviro.PagerController;
import eu.melviro.R;
import eu.melviro.TourController;
import eu.melviro.gCashApplication;
import eu.melviro.model.ConfigModel;

public class TabMenu {

    /**
     * Each header is made visible together with its tab's highlight and hidden again by
     * clearHighlight.
     */
    private View offers_header;
    private View games_header;
    private View more_header;
    private View goffer_header;
    private View rewards_header;
    private Context context;
    private RelativeLayout offers_tab;
    private RelativeLayout rewards_tab;
    private RelativeLayout games_tab;
    private RelativeLayout more_tab;
    private RelativeLayout goffer_tab;
    private ClickListener listener;
    /**
     * Holds the last value passed to setPage, or 0 from construction; nothing checks its range.
     */
    private int index;
    private PagerController pagerController;
    private MainController mainController;
    private TourController tourController;

    public TabMenu(Context context, MainController mainController, TourController tourController, PagerController pagerController, LinearLayout menu) {
        this.context = context;
        this.tourController = tourController;
        this.pagerController = pagerController;
        this.mainController = mainController;

        // listener is always null at this point, so one ClickListener is created here and shared
        // by the four main tabs.
        if (listener == null) {
            listener = new ClickListener();
        }

        offers_header = menu.findViewById(R.id.offers_header);
        games_header = menu.findViewById(R.id.games_header);
        more_header = menu.findViewById(R.id.more_header);
        goffer_header = menu.findViewById(R.id.goffer_header);
        rewards_header = menu.findViewById(R.id.rewards_header);


        offers_tab = (RelativeLayout) menu.findViewById(R.id.offers_tab);
        offers_tab.setOnClickListener(listener);

        rewards_tab = (RelativeLayout) menu.findViewById(R.id.rewards_tab);
        rewards_tab.setOnClickListener(listener);

        games_tab = (RelativeLayout) menu.findViewById(R.id.games_tab);
        games_tab.setOnClickListener(listener);

        more_tab = (RelativeLayout) menu.findViewById(R.id.more_tab);
        more_tab.setOnClickListener(listener);

        goffer_tab = (RelativeLayout) menu.findViewById(R.id.goffer_tab);

        ConfigModel configModel = ((gCashApplication) context.getApplicationContext()).getConfigModel();
        // Icon rule: with the new offerwall the new_offers icon is always set; with the old one it
        // is set only when getBarOffers() is "new", so a null value keeps the layout's icon.
        if(configModel.isOldOfferwall()){
            if (configModel.getBarOffers() != null && configModel.getBarOffers().equals("new")) {
                ImageView goffer_icon = (ImageView) goffer_tab.findViewById(R.id.goffers_icon);

                goffer_icon.setImageResource(R.drawable.new_offers);
            }
        } else {
            ImageView goffer_icon = (ImageView) goffer_tab.findViewById(R.id.goffers_icon);

            goffer_icon.setImageResource(R.drawable.new_offers);
        }

        goffer_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The GOFFERS_BUTTON tour step is cleared on every tap, before the config check.
                tourController.clearTour(TourHelper.GOFFERS_BUTTON);

                if(configModel.isOldOfferwall()){
                    // The tap rule differs from the icon rule: under the old offerwall a null
                    // getBarOffers() also opens the offerwall, while any value other than "new"
                    // makes the tap only clear the tour step. For example, a null value keeps the
                    // default icon but opens the offerwall, while "old" keeps the default icon and
                    // opens nothing.
                    if (configModel.getBarOffers() == null || configModel.getBarOffers().equals("new")) {
                        mainController.showWelnodexOfferwall();
                    }
                } else {
                    mainController.showWelnodexOfferwall();
                }

            }
        });

        TextView goffer_text = (TextView) goffer_tab.findViewById(R.id.goffers_text);
        // Html.fromHtml colors the two parts of the label through font tags.
        goffer_text.setText(Html.fromHtml("<font color='red'>g</font><font color='white'>Offer$</font>"));

        // The starting state is offers highlighted with index 0, without the animations that
        // setPage(0) would run.
        index = 0;
        offers_tab.setBackgroundColor(Color.parseColor("#012c4e"));
        offers_header.setVisibility(View.VISIBLE);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Each branch animates, highlights and moves the pager. Pages are offers 0, rewards 1,
            // more 2 and games 3. Only rewards and more also clear their tour steps.
            switch (view.getId()) {
                case R.id.offers_tab:
                    Animator.animate(context, R.anim.menu_anim, offers_tab.findViewById(R.id.offers_text));
                    Animator.animate(context, R.anim.menu_anim_text, offers_tab.findViewById(R.id.offers_icon));

                    // Only this tab's highlight is set here; the other tabs are cleared only
                    // through setPage.
                    offers_tab.setBackgroundColor(Color.parseColor("#012c4e"));
                    offers_header.setVisibility(View.VISIBLE);

                    pagerController.setCurrentPage(0, true);
                    break;
                case R.id.rewards_tab:
                    Animator.animate(context, R.anim.menu_anim, rewards_tab.findViewById(R.id.rewards_text));
                    Animator.animate(context, R.anim.menu_anim_text, rewards_tab.findViewById(R.id.rewards_icon));


                    tourController.clearTour(TourHelper.REWARDS_TAB);
                    rewards_tab.setBackgroundColor(Color.parseColor("#012c4e"));
                    rewards_header.setVisibility(View.VISIBLE);

                    pagerController.setCurrentPage(1, true);
                    break;
                case R.id.games_tab:
                    Animator.animate(context, R.anim.menu_anim, games_tab.findViewById(R.id.games_text));
                    Animator.animate(context, R.anim.menu_anim_text, games_tab.findViewById(R.id.games_icon));
                    games_tab.setBackgroundColor(Color.parseColor("#012c4e"));
                    games_header.setVisibility(View.VISIBLE);

                    pagerController.setCurrentPage(3, true);
                    break;
                case R.id.more_tab:
                    Animator.animate(context, R.anim.menu_anim, more_tab.findViewById(R.id.more_text));
                    Animator.animate(context, R.anim.menu_anim_text, more_tab.findViewById(R.id.more_icon));

                    tourController.clearTour(TourHelper.MORE_TAB);

                    more_tab.setBackgroundColor(Color.parseColor("#012c4e"));
                    more_header.setVisibility(View.VISIBLE);

                    pagerController.setCurrentPage(2, true);
                    Log.d("SLOW", "CLICK");
                    break;

            }

        }
    }

    /**
     * Here 0 is offers, 1 rewards, 2 games and 3 more. Each cleared tab background is made
     * transparent. Any other index changes nothing.
     */
    private void clearHighlight(int index) {
        if (index == 0) {
            offers_tab.setBackgroundColor(Color.TRANSPARENT);
            offers_header.setVisibility(View.GONE);
        }
        if (index == 1) {
            rewards_tab.setBackgroundColor(Color.TRANSPARENT);
            rewards_header.setVisibility(View.GONE);
        }
        if (index == 2) {
            games_tab.setBackgroundColor(Color.TRANSPARENT);
            games_header.setVisibility(View.GONE);
        }
        if (index == 3) {
            more_tab.setBackgroundColor(Color.TRANSPARENT);
            more_header.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every tab except the given page's, then highlights it. Pages are offers 0, rewards 1,
     * more 2 and games 3, while clearHighlight counts games as 2 and more as 3. Any other value
     * only clears.
     */
    public void setPage(int index) {

        for (int i = 0; i < 4; i++) {

            // For example, setPage(2) keeps slot 3, so clearHighlight clears offers, rewards and
            // games (slots 0, 1 and 2) and leaves more, which case 2 then highlights; setPage(3)
            // keeps slot 2 and clears offers, rewards and more.
            if (i != (index == 2 ? 3 : index == 3 ? 2 : index)) {
                clearHighlight(i);
            }
        }

        // A value outside 0 to 3 matches no case, so after the loop has cleared all four tabs,
        // none is highlighted.
        switch (index) {
            case 0:
                Animator.animate(context, R.anim.menu_anim, offers_tab.findViewById(R.id.offers_icon));
                Animator.animate(context, R.anim.menu_anim_text, offers_tab.findViewById(R.id.offers_text));
                offers_tab.setBackgroundColor(Color.parseColor("#012c4e"));
                offers_header.setVisibility(View.VISIBLE);
                break;
            case 1:
                Animator.animate(context, R.anim.menu_anim, rewards_tab.findViewById(R.id.rewards_icon));
                Animator.animate(context, R.anim.menu_anim_text, rewards_tab.findViewById(R.id.rewards_text));
                rewards_tab.setBackgroundColor(Color.parseColor("#012c4e"));
                rewards_header.setVisibility(View.VISIBLE);
                break;
            case 2:
                Animator.animate(context, R.anim.menu_anim, more_tab.findViewById(R.id.more_icon));
                Animator.animate(context, R.anim.menu_anim_text, more_tab.findViewById(R.id.more_text));
                more_tab.setBackgroundColor(Color.parseColor("#012c4e"));
                more_header.setVisibility(View.VISIBLE);
                break;
            case 3:
                Animator.animate(context, R.anim.menu_anim, games_tab.findViewById(R.id.games_icon));
                Animator.animate(context, R.anim.menu_anim_text, games_tab.findViewById(R.id.games_text));
                games_tab.setBackgroundColor(Color.parseColor("#012c4e"));
                games_header.setVisibility(View.VISIBLE);
                break;
        }

        // The value is stored even when it is out of range.
        this.index = index;
    }

    /**
     * These return the same views bound in the constructor; setting a new click listener on one of
     * them replaces the listener set here.
     */
    public RelativeLayout getOffers_tab() {
        return offers_tab;
    }

    public RelativeLayout getRewards_tab() {
        return rewards_tab;
    }

    public RelativeLayout getGames_tab() {
        return games_tab;
    }

    public RelativeLayout getMore_tab() {
        return more_tab;
    }

    public RelativeLayout getGoffer_tab() {
        return goffer_tab;
    }
}
