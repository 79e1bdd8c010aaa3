/*
 * Builds the game list section once: a header titled with the game_list string, then one row per
 * OfferHolder in the section holder showing title, subtitle, coin icon and a play button. The play
 * button carries its OfferHolder as a tag and passes clicks and touches to a PlayGameListener. The
 * context must implement ProgressDisplay, or a ClassCastException naming the context is thrown
 * before anything is built.
 */
package eu.melviro.adapters.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.holders.OfferHolder;
import eu.melviro.holders.SectionHolder;
import eu.melviro.listeners.PlayGameListener;

import java.util.ArrayList;

public abstract class SectionGame {
    public static void fillLayout(Context context, LinearLayout list, SectionHolder holder, LayoutInflater lInflater)
    {
        try {
            ProgressDisplay progressDisplay = (ProgressDisplay)context;
        }catch (ClassCastException e)
        {
            throw new ClassCastException(context + " should implement ProgressDisplay");
        }
        // One listener instance is shared by every play button created in this call.
        PlayGameListener playGameListener = new PlayGameListener(context);

        // A list with any children counts as already built and is left as it is.
        if(list.getChildCount() <= 0) {
            View HeaderView = lInflater.inflate(R.layout.header_shop_item, null, false);
            ((TextView) HeaderView.findViewById(R.id.title)).setText(R.string.game_list);
            list.addView(HeaderView);
            for (int i = 0; i < ((ArrayList) holder.offers).size(); i++) {
                View tempView = lInflater.inflate(R.layout.game_item, null, false);
                OfferHolder subholder = (OfferHolder) ((ArrayList) holder.offers).get(i);
                // The row and its play button both carry the same OfferHolder tag.
                tempView.setTag(subholder);
                list.addView(tempView);
                TextView title = (TextView) tempView.findViewById(R.id.title);
                TextView subtitle = (TextView) tempView.findViewById(R.id.subtitle);
                TextView info = (TextView)tempView.findViewById(R.id.info);

                title.setText(subholder.title);
                subtitle.setText(subholder.subtitle);
                ImageView imageView = (ImageView)tempView.findViewById(R.id.play_button);
                imageView.setTag(subholder);
                imageView.setOnClickListener(playGameListener);
                imageView.setOnTouchListener(playGameListener);
                ImageView coinLogo = (ImageView)tempView.findViewById(R.id.coin_logo);
                coinLogo.setImageResource(subholder.icon);
                LinearLayout maskLayout = (LinearLayout)tempView.findViewById(R.id.subcontainer);
            }
        }
    }
}
