/*
 * A tour page built from four arguments. newInstance stores the title, the description, the
 * background colour and the icon resource in the arguments bundle, and onCreateView reads them
 * back to fill the slide layout. Because the values live in the arguments, they survive when the
 * framework recreates the fragment.
 */
package eu.melviro.slides;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.melviro.R;

/**
 * One page of the intro tour: an icon, a title and a description on a coloured background.
 */
public class Slide extends Fragment {

    public static Slide newInstance(String title, String description, int color, int icon) {
        Slide fragment = new Slide();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        // color is a colour int, not a resource id, since it goes straight to setBackgroundColor.
        // icon must be a drawable resource id.
        args.putInt("color", color);
        args.putInt("icon", icon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.slide, container, false);
        // The fragment must be created through newInstance, or getArguments returns null and the
        // lines below fail.
        Bundle args = getArguments();
        rootView.setBackgroundColor(args.getInt("color"));
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(args.getInt("icon"));
        ((TextView) rootView.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) rootView.findViewById(R.id.description)).setText(args.getString("description"));
        return rootView;
    }
}
