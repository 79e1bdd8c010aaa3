/*
 * Builds the block of miscellaneous buttons once per empty list: it inflates the more_buttons
 * layout and sends clicks from each of its buttons to one MoreButtonsListener made from the
 * context. Most buttons also get that listener for touches; vk, google, fbook and firebase get
 * clicks only. Whether the invite-entry button appears depends on the UserModel's invite status.
 */
package eu.melviro.adapters.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import eu.melviro.R;
import eu.melviro.gCashApplication;
import eu.melviro.holders.SectionHolder;
import eu.melviro.listeners.MoreButtonsListener;
import eu.melviro.model.UserModel;

public abstract class SectionMoreButtons {
    public static void fillLayout(Context context, LinearLayout list, SectionHolder holder, LayoutInflater lInflater)
    {
        // Created on every call, even when the list is already filled and nothing gets bound.
        MoreButtonsListener listener = new MoreButtonsListener(context);

        // A non-empty list is taken as already built, so calling again doesn't add a second copy
        // of the buttons.
        if(list.getChildCount() <= 0) {

            View moreButtons = lInflater.inflate(R.layout.more_buttons_layout, null, false);
            list.addView(moreButtons);
            UserModel userModel = ((gCashApplication)context.getApplicationContext()).getUserModel();
            // Any invite status other than 0 hides the enter-invite button with GONE so it takes
            // no space; only status 0 wires it to the listener.
            if(userModel.getInviteStatus() != 0)
            {
                moreButtons.findViewById(R.id.enter_invite).setVisibility(View.GONE);
            }
            else {
                moreButtons.findViewById(R.id.enter_invite).setOnClickListener(listener);
                moreButtons.findViewById(R.id.enter_invite).setOnTouchListener(listener);
            }
            moreButtons.findViewById(R.id.terms_and_conds).setOnClickListener(listener);
            moreButtons.findViewById(R.id.terms_and_conds).setOnTouchListener(listener);
            moreButtons.findViewById(R.id.how_it_works).setOnClickListener(listener);
            moreButtons.findViewById(R.id.how_it_works).setOnTouchListener(listener);
            moreButtons.findViewById(R.id.take_a_tour).setOnClickListener(listener);
            moreButtons.findViewById(R.id.take_a_tour).setOnTouchListener(listener);
            moreButtons.findViewById(R.id.help).setOnClickListener(listener);
            moreButtons.findViewById(R.id.help).setOnTouchListener(listener);
            moreButtons.findViewById(R.id.log_out).setOnClickListener(listener);
            moreButtons.findViewById(R.id.log_out).setOnTouchListener(listener);
            moreButtons.findViewById(R.id.change_nickname).setOnClickListener(listener);
            moreButtons.findViewById(R.id.change_nickname).setOnTouchListener(listener);

            moreButtons.findViewById(R.id.popup_dialog).setOnClickListener(listener);
            moreButtons.findViewById(R.id.popup_dialog).setOnTouchListener(listener);

            // These buttons get a click listener but no touch listener.
            moreButtons.findViewById(R.id.vk).setOnClickListener(listener);
            moreButtons.findViewById(R.id.google).setOnClickListener(listener);
            moreButtons.findViewById(R.id.fbook).setOnClickListener(listener);

            moreButtons.findViewById(R.id.firebase).setOnClickListener(listener);

            moreButtons.findViewById(R.id.payment_proof).setOnTouchListener(listener);
            moreButtons.findViewById(R.id.payment_proof).setOnClickListener(listener);

            moreButtons.findViewById(R.id.profile).setOnTouchListener(listener);
            moreButtons.findViewById(R.id.profile).setOnClickListener(listener);

        }
    }
}
