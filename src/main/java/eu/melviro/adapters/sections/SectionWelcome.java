/*
 * The welcome card is inflated once and moved to whichever list fillLayout receives, with its
 * greeting built from the welcome_top string, a comma and the UserModel nickname. Nickname update
 * messages rewrite that same greeting, but only between onResume and onPause, and each fill
 * replays the hello animation.
 */
package eu.melviro.adapters.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.melviro.Animator;
import eu.melviro.PagerController;
import eu.melviro.R;
import eu.melviro.bus.UpdateNicknameMessage;
import eu.melviro.gCashApplication;
import eu.melviro.holders.SectionHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Greeting section with the user's nickname. Tapping it opens the profile page through the PagerController.
 */
public class SectionWelcome implements Section {
    private Context context;
    /**
     * Kept across fills so the nickname handler can update the same view.
     */
    private View welcomeView;
    private PagerController pagerController;

    public SectionWelcome(Context context, PagerController pagerController)
    {
        this.context = context;
        this.pagerController = pagerController;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Needs fillLayout to have inflated welcomeView first; uses the same greeting format as
     * fillLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNickname(UpdateNicknameMessage message)
    {
        ((TextView)welcomeView.findViewById(R.id.welcome)).setText(context.getString(R.string.welcome_top)+", "+((gCashApplication)context.getApplicationContext()).getUserModel().getNickname());
    }

    @Override
    public void fillLayout(LinearLayout list, SectionHolder holder, LayoutInflater lInflater) {

        if(welcomeView == null) {
            welcomeView = lInflater.inflate(R.layout.welcome_layout, list, false);
        }
        ((TextView)welcomeView.findViewById(R.id.welcome)).setText(context.getString(R.string.welcome_top)+", "+((gCashApplication)context.getApplicationContext()).getUserModel().getNickname());
        // A view can have only one parent, so its old container is emptied before the card is
        // added here.
        if(welcomeView.getParent() != null) {
            ((ViewGroup) welcomeView.getParent()).removeAllViews();
        }
        list.addView(welcomeView);
        // A new listener is made on each fill and set on both the profile and profile_icon views,
        // replacing the previous one; both lead to page 4.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagerController.setCurrentPage(4, true);
            }
        };
        welcomeView.findViewById(R.id.profile).setOnClickListener(clickListener);
        welcomeView.findViewById(R.id.profile_icon).setOnClickListener(clickListener);
        // Plays the hello animation on the greeting each time the section is filled.
        Animator.animate(context, R.anim.hello_anim, welcomeView.findViewById(R.id.welcome));
    }
}
