/*
 * Inflates whatever layout resource id newInstance received. The id is kept in the arguments, so
 * one class serves every instruction page and is restored after recreation.
 */
package eu.melviro.slides;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Instruction page of the Instagram and YouTube wizards; it only shows its layout.
 */
public class SlideInstagram extends Fragment {

    public static SlideInstagram newInstance(int layout) {
        SlideInstagram fragment = new SlideInstagram();
        Bundle args = new Bundle();
        args.putInt("layout", layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // layout must be a valid layout resource id, and the fragment must come from newInstance
        // for the arguments to exist.
        return inflater.inflate(getArguments().getInt("layout"), container, false);
    }
}
