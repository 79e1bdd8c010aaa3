/*
 * Shows three tappable link views, labelled with the watch_example string plus the numbers 1 to 3.
 * One LinkListener handles touch, which recolors the pressed view, and click, which starts an
 * ACTION_VIEW intent through YoutubeActivity.Screen with the matching static link. If the links
 * are not set yet, they are loaded first.
 */
package eu.melviro.slides;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.melviro.R;
import eu.melviro.ResponseParser;
import eu.melviro.YoutubeActivity;

public class SlideYouTube extends Fragment {
    public int icon;
    public String title;
    public String subtitle;
    public int color;
    public View link1;
    public View link2;
    public View link3;

    public static SlideYouTube newInstance(int layout) {
        SlideYouTube fragment = new SlideYouTube();
        Bundle args = new Bundle();
        args.putInt("layout", layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(getArguments().getInt("layout"), container, false);
        link1 = rootView.findViewById(R.id.link1);
        link2=rootView.findViewById(R.id.link2);
        link3=rootView.findViewById(R.id.link3);
        // The listener is both the touch and the click handler on each view. Because onTouch
        // returns false, a tap still reaches onClick.
        LinkListener listener=new LinkListener();
        link1.setOnTouchListener(listener);
        link1.setOnClickListener(listener);
        link2.setOnTouchListener(listener);
        link2.setOnClickListener(listener);
        link3.setOnTouchListener(listener);
        link3.setOnClickListener(listener);
        ((TextView)rootView.findViewById(R.id.labal1)).setText(getActivity().getString(R.string.watch_example)+" 1");
        ((TextView)rootView.findViewById(R.id.label2)).setText(getActivity().getString(R.string.watch_example)+" 2");
        ((TextView)rootView.findViewById(R.id.label3)).setText(getActivity().getString(R.string.watch_example)+" 3");

        return rootView;
    }

    public static class LinkListener implements View.OnClickListener,View.OnTouchListener{

        @Override
        public void onClick(View view) {
            try{
                // While link1 is null, ResponseParser.loadSocialLinks runs synchronously inside
                // the click, before any link is read.
                if(YoutubeActivity.link1==null){
                    ResponseParser.loadSocialLinks();
                }

            // The view id picks the link to open; an id other than link1 to link3 does nothing. A
            // null link or a null Screen throws, and the catch below only prints the trace.
            switch (view.getId()){
                case R.id.link1:{
                    YoutubeActivity.Screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(YoutubeActivity.link1)));
                    break;
                }
                case R.id.link2:{
                    YoutubeActivity.Screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(YoutubeActivity.link2)));
                    break;
                }
                case R.id.link3:{
                    YoutubeActivity.Screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(YoutubeActivity.link3)));
                    break;
                }
            }
        }catch (Exception e){e.printStackTrace();}
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Assumes each link view has a GradientDrawable background. A press sets one color, a
            // move keeps it, and up, cancel or any other action restores the resting color.
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    ((GradientDrawable)view.getBackground()).setColor(Color.parseColor("#03d73f"));
                    break;
                }
                case MotionEvent.ACTION_MOVE:{
                    break;
                }
                default:{
                    ((GradientDrawable)view.getBackground()).setColor(Color.parseColor("#00992b"));
                    break;
                }
            }
            return false;
        }
    }

}
