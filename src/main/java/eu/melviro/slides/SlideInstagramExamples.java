/*
 * Shows four example images that are downloaded once and then reused by later views of the slide.
 * On the first view, load shows the host's progress display while the social links are fetched, if
 * needed, on a worker thread. It then starts four single-image downloads. Each bitmap that arrives
 * is shown and added to the static list, and loaded turns true at four. Tapping an image opens a
 * dialog with its bitmap.
 */
package eu.melviro.slides;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import eu.melviro.InstagramActivity;
import eu.melviro.Interface.ImageLoader;
import eu.melviro.Interface.InstagramExampleDialog;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.ResponseParser;

import java.util.ArrayList;

public class SlideInstagramExamples extends Fragment {
    public ImageView link1;
    public View pb1;
    public ImageView link2;
    public View pb2;
    public ImageView link3;
    public View pb3;
    public ImageView link4;
    public View pb4;
    /**
     * Becomes true once all four downloads are in, so a view made before that loads them again.
     */
    public static boolean loaded = false;
    /**
     * Shared by all instances. Bitmaps are appended in the order their downloads finish, and read
     * back by index 0 to 3 when loaded is true.
     */
    public static ArrayList<Bitmap> list = new ArrayList<>();
    private ProgressDisplay progressDisplay;

    public static SlideInstagramExamples newInstance(int layout) {
        SlideInstagramExamples fragment = new SlideInstagramExamples();
        Bundle args = new Bundle();
        args.putInt("layout", layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The host must implement ProgressDisplay, since progress around the link lookup is shown
        // and hidden through it.
        super.onAttach(context);
        try {
            progressDisplay = (ProgressDisplay) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement ProgressDisplay");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout id comes from newInstance. It must contain link1 to link4 and pb1 to pb4, or
        // the listener calls below throw.
        View rootView = inflater.inflate(getArguments().getInt("layout"), container, false);
        link1=(ImageView)rootView.findViewById(R.id.link1);
        link2=(ImageView)rootView.findViewById(R.id.link2);
        link3=(ImageView)rootView.findViewById(R.id.link3);
        link4=(ImageView)rootView.findViewById(R.id.link4);
        pb1=rootView.findViewById(R.id.pb1);
        pb2=rootView.findViewById(R.id.pb2);
        pb3=rootView.findViewById(R.id.pb3);
        pb4=rootView.findViewById(R.id.pb4);

        // One listener serves all four images, because it reads the bitmap from whichever view was
        // tapped.
        ImgListener listener=new ImgListener();
        link1.setOnClickListener(listener);
        link2.setOnClickListener(listener);
        link3.setOnClickListener(listener);
        link4.setOnClickListener(listener);
        load();

        return rootView;
    }
    public void load(){
        // The try only covers work done during this call; exceptions thrown later inside the task
        // callbacks are not caught here.
        try{
            // Needs at least four bitmaps in list, which loaded guarantees.
            if(loaded){
                link1.setVisibility(View.VISIBLE);
                pb1.setVisibility(View.GONE);
                link1.setImageBitmap(list.get(0));
                link2.setVisibility(View.VISIBLE);
                pb2.setVisibility(View.GONE);
                link2.setImageBitmap(list.get(1));
                link3.setVisibility(View.VISIBLE);
                pb3.setVisibility(View.GONE);
                link3.setImageBitmap(list.get(2));
                link4.setVisibility(View.VISIBLE);
                pb4.setVisibility(View.GONE);
                link4.setImageBitmap(list.get(3));


            }else {
                //load
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDisplay.displayProgress();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Runs off the main thread. The links are fetched only while link1 is
                        // still null; otherwise the static links already set are reused.
                        if (InstagramActivity.link1==null){
                            ResponseParser.loadSocialLinks();
                        }


                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        progressDisplay.hideProgress();
                        // Clearing first means only bitmaps from this round count toward the four
                        // that set loaded.
                        list.clear();

                        loadSingleImage(InstagramActivity.link1,link1,pb1);
                        loadSingleImage(InstagramActivity.link2,link2,pb2);
                        loadSingleImage(InstagramActivity.link3,link3,pb3);
                        loadSingleImage(InstagramActivity.link4,link4,pb4);

                    }
                }.execute();
            }


        }catch (Exception e){
            // failures while showing the images are ignored
        }

    }
    /**
     * Downloads one image on a worker thread, then on the main thread shows it in place of its
     * progress view. A null bitmap leaves the progress view showing and adds nothing to the list.
     */
    public void loadSingleImage(final String url, final ImageView imageView, final View pb){
        new AsyncTask<Void,Void,Bitmap>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
                return ImageLoader.LoadImage(url);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if(bitmap!=null){
                imageView.setImageBitmap(bitmap);
                pb.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                    list.add(bitmap);
                    // If one of four downloads returns null, size stays 3 and loaded stays false,
                    // so the next view downloads all four again.
                    loaded = list.size() >= 4;}

            }
        }.execute();
    }

    public static class ImgListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
        try {
            // Uses the static InstagramActivity.Screen for the dialog. If the tapped view's
            // drawable is null or not a BitmapDrawable, this throws and only the stack trace is
            // printed.
            InstagramExampleDialog.showDialog(InstagramActivity.Screen, ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
        }catch (Exception e){e.printStackTrace();
            }
        }
    }
}
