/*
 * Inflates the layout given to newInstance, and colors a link field and a paste button by changing
 * their GradientDrawable backgrounds. Tapping paste copies the clipboard's first item into the
 * field, then replaces the clipboard with a fixed plain-text clip labelled "link". A touch
 * listener swaps the button color while it is pressed.
 */
package eu.melviro.slides;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import eu.melviro.R;

public class SlideInstagramSend extends Fragment {
    public EditText link;
    public View paste;

    public static SlideInstagramSend newInstance(int layout) {
        SlideInstagramSend fragment = new SlideInstagramSend();
        Bundle args = new Bundle();
        args.putInt("layout", layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(getArguments().getInt("layout"), container, false);
        link=(EditText)rootView.findViewById(R.id.link);
        // The cast requires the field's background to be a GradientDrawable; any other drawable
        // throws ClassCastException here.
        GradientDrawable linkBackground =(GradientDrawable)link.getBackground();
        linkBackground.setColor(Color.parseColor("#7f063f"));
        paste=rootView.findViewById(R.id.paste);
        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(FragmentActivity.CLIPBOARD_SERVICE);

                try {
                    // An empty clipboard makes getPrimaryClip return null. The exception that
                    // follows is swallowed, and the field stays unchanged.
                    link.setText(clipboard.getPrimaryClip().getItemAt(0).getText());
                }catch (Exception e){}
                // The clipboard is overwritten only after the read, so the field gets what the
                // user had copied, not this clip.
                clipboard.setPrimaryClip(ClipData.newPlainText("link","https://show.google.com/store/apps/details?id=eu.melviro"));


            }
        });
        // Same requirement as the field: the paste button's background must be a GradientDrawable,
        // for this cast and for the touch listener.
        GradientDrawable pasteBackground=(GradientDrawable)paste.getBackground();
        pasteBackground.setColor(Color.parseColor("#dc0068"));
        paste.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A press sets the pressed color, a move keeps it, and any other action, such as
                // up or cancel, restores the base color.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        ((GradientDrawable)paste.getBackground()).setColor(Color.parseColor("#ff4fa2"));
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        break;
                    }
                    default:{
                        ((GradientDrawable)paste.getBackground()).setColor(Color.parseColor("#dc0068"));
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires.
                return false;
            }
        });
        return rootView;
    }
}
