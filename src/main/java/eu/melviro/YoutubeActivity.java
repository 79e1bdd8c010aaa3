/*
 * Step-by-step screen of four slides in a ViewPager; the last slide holds a link field. The
 * next/prev image buttons move between pages and swap to pressed images while touched. On the last
 * page, next shows an ok image and calls sendVideo, which checks the link length and posts it
 * through ResponseParser.sendYoutube on an AsyncTask behind a progress dialog. The static Screen
 * holds the running activity between onCreate/onResume and onStop. Social links are loaded on a
 * plain thread at creation.
 */
package eu.melviro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import eu.melviro.Interface.ProgressDialog;
import eu.melviro.slides.SlideInstagram;
import eu.melviro.slides.SlideInstagramLink;
import eu.melviro.slides.SlideInstagramSend;
import eu.melviro.slides.SlideYouTube;

import java.util.ArrayList;

public class YoutubeActivity extends FragmentActivity implements ProgressDisplay {

    /**
     * This list supplies the page count and the pages for PageAdapter. sendVideo casts its last
     * entry, and PageAdapter swaps entries for restored fragments.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    public ViewPager pager;
    public PagerAdapter adapter;
    public ImageView next, prev;
    public TextView skip, steps;
    /**
     * Set in onCreate and onResume, cleared in onStop, so it is null while the activity is
     * stopped.
     */
    public static YoutubeActivity Screen;
    public static String link1, link2, link3;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);

        Screen = this;

        fragments.clear();
        fragments.add(SlideInstagram.newInstance(R.layout.youtube_1));
        fragments.add(SlideInstagramLink.newInstance(R.layout.youtube_2));
        fragments.add(SlideYouTube.newInstance(R.layout.youtube_3));
        // Must stay last: sendVideo casts the last entry to SlideInstagramSend.
        fragments.add(SlideInstagramSend.newInstance(R.layout.youtube_4));

        setContentView(R.layout.instagram_layout);

        pager = (ViewPager)findViewById(R.id.pager);
        adapter = new PageAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The page listener is added further down, so it never sees this call. The step text is
        // therefore set by hand at the end of onCreate.
        pager.setCurrentItem(0);

        next = (ImageView) findViewById(R.id.next);
        prev = (ImageView) findViewById(R.id.prev);
        skip = (TextView)  findViewById(R.id.skip);
        steps = (TextView) findViewById(R.id.steps);

        next.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only swaps the image for the press state. Returning false leaves the event to
                // the view, so the click listener still runs. ACTION_MOVE keeps the pressed image,
                // and any other action, such as up or cancel, restores the normal one.
                if (pager.getCurrentItem() < fragments.size() - 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: ((ImageView)v).setImageResource(R.drawable.arrow2); break;
                        case MotionEvent.ACTION_MOVE: break;
                        default: ((ImageView)v).setImageResource(R.drawable.arrow1); break;
                    }
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: ((ImageView)v).setImageResource(R.drawable.ok2); break;
                        case MotionEvent.ACTION_MOVE: break;
                        default: ((ImageView)v).setImageResource(R.drawable.ok1); break;
                    }
                }

                return false;
            }
        });

        next.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward; on the last page it sends instead.
                if (pager.getCurrentItem() < fragments.size() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    sendVideo();
                }
            }
        }));

        prev.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: ((ImageView)v).setImageResource(R.drawable.arrow4); break;
                    case MotionEvent.ACTION_MOVE: break;
                    default: ((ImageView)v).setImageResource(R.drawable.arrow3); break;
                }

                return false;
            }
        });

        prev.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards page 0. The button is also hidden there by onPageSelected.
                if (pager.getCurrentItem() > 0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
            }
        }));

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is 0-based, e.g. position 2 of 4 pages shows "3/4".
                steps.setText((position + 1) + "/" + fragments.size());

                if (position == 0) {
                    skip.setVisibility(View.VISIBLE);
                    prev.setVisibility(View.GONE);
                } else {
                    skip.setVisibility(View.GONE);
                    prev.setVisibility(View.VISIBLE);
                }

                // Keeps the next button's image in step with the touch listener's choice of arrow
                // or ok images.
                if (position == fragments.size() - 1) {
                    next.setImageResource(R.drawable.ok1);
                } else {
                    next.setImageResource(R.drawable.arrow1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        steps.setText("1/" + fragments.size());

        // Runs off the main thread; nothing here waits for or reads the result.
        new Thread() {
            public void run() {
                ResponseParser.loadSocialLinks();
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        Screen = this;
    }

    @Override
    public void onStop() {
        super.onStop();

        Screen = null;
    }

    /**
     * Reads the link field of the last slide. Text shorter than 10 characters only shows a toast;
     * e.g. 9 characters are refused and 10 are sent.
     */
    public void sendVideo() {
        final String url =  ((SlideInstagramSend)fragments.get(fragments.size() - 1)).link.getText().toString();

        if (url.length() < 10) {
            Toast.makeText(YoutubeActivity.this, "Please enter a valid link to continue...", Toast.LENGTH_SHORT).show();
        } else {

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    displayProgress();
                    // Reset before the background run, so a true left over from an earlier send is
                    // never read.
                    queryResult = false;
                }

                @Override
                protected Void doInBackground(Void... params) {

                    // Runs off the main thread; the result reaches onPostExecute through the
                    // queryResult field.
                    queryResult = ResponseParser.sendYoutube(url);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    hideProgress();

                    if (queryResult) {
                        // On success the activity closes. On failure it stays open so the link can
                        // be edited and sent again.
                        finish();
                        Toast.makeText(YoutubeActivity.this, getString(R.string.link_sent), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(YoutubeActivity.this, getString(R.string.youtube_not_valid), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();

        }
    }

    /**
     * Written in doInBackground and read in onPostExecute of sendVideo's task.
     */
    public boolean queryResult;

    public class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a rotation the pager shows the pages the fragment manager restored, not the
            // new ones in the list, so the list takes the page that is shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void displayProgress() {
        // Dismisses any earlier dialog first, so only one progress dialog is ever showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = ProgressDialog.showDialog(this);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Cleared so a second hideProgress does nothing.
        progressDialog = null;
    }
}
