/*
 * Runs a four-step Instagram wizard in a ViewPager whose pages come from the fragments list. The
 * next and prev arrows move one page at a time and keep the step counter, skip label and button
 * images in step. On the last page, next calls sendPhoto, which reads the link from the final
 * slide and sends it on a background AsyncTask while a progress dialog shows. onCreate starts a
 * thread that loads social links. The static Screen points at the live activity between onCreate
 * or onResume and onStop, and onStop frees the bitmaps of the examples slide.
 */
package eu.melviro;

import android.graphics.Bitmap;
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
import eu.melviro.slides.SlideInstagramExamples;
import eu.melviro.slides.SlideInstagramLink;
import eu.melviro.slides.SlideInstagramSend;

import java.util.ArrayList;

public class InstagramActivity extends FragmentActivity implements ProgressDisplay {
    /**
     * Set in onCreate and onResume and cleared in onStop, so it is null while the activity is
     * stopped.
     */
    public static InstagramActivity Screen;

    public ViewPager pager;
    public ImageView next;
    public ImageView prev;

    private ProgressDialog progressDialog;
    public TextView skip;
    public TextView steps;
    public PagerAdapter adapter;

    public static String link1, link2, link3, link4;

    /**
     * Written by doInBackground on the worker thread and read in onPostExecute on the UI thread;
     * onPreExecute resets it to false before each send.
     */
    public boolean queryResult;

    /**
     * Pages in order; sendPhoto casts the last entry to SlideInstagramSend, so that slide must
     * stay last. The list size drives the step counter and every last-page check, and the adapter
     * overwrites entries with the pages it actually shows.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onCreate(Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);
        Screen = this;
        fragments.clear();

        fragments.add(SlideInstagram.newInstance(R.layout.instagram_1));
        fragments.add(SlideInstagramLink.newInstance(R.layout.instagram_2));
        fragments.add(SlideInstagramExamples.newInstance(R.layout.instagram_3));
        fragments.add(SlideInstagramSend.newInstance(R.layout.instagram_4));

        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.instagram_layout);

        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new PageAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        next = (ImageView) findViewById(R.id.next);
        prev = (ImageView) findViewById(R.id.prev);
        skip = (TextView) findViewById(R.id.skip);
        steps = (TextView) findViewById(R.id.steps);
        next.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only swaps the pressed and released images and returns false, so the click
                // listener still fires. On the last page the ok images replace the arrows,
                // matching the send action.
                if (pager.getCurrentItem() < fragments.size() - 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ((ImageView) v).setImageResource(R.drawable.arrow2);
                            break;
                        // A move keeps the pressed image; UP, CANCEL and any other action restore
                        // the released one.
                        case MotionEvent.ACTION_MOVE:
                            break;
                        default:
                            ((ImageView) v).setImageResource(R.drawable.arrow1);
                            break;
                    }
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ((ImageView) v).setImageResource(R.drawable.ok2);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        default:
                            ((ImageView) v).setImageResource(R.drawable.ok1);
                            break;
                    }
                }
                return false;
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With four pages, next advances from pages 0 to 2 and sends on page 3.
                if (pager.getCurrentItem() < fragments.size() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    sendPhoto();
                }
            }
        });
        prev.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((ImageView) v).setImageResource(R.drawable.arrow4);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        ((ImageView) v).setImageResource(R.drawable.arrow3);
                        break;
                }
                return false;
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on page 0, where prev is also hidden.
                if (pager.getCurrentItem() > 0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Positions are zero-based, so page 0 of 4 reads "1/4". Skip shows only on the first
                // page, where prev is hidden.
                steps.setText((position + 1) + "/" + fragments.size());
                if (position == 0) {
                    skip.setVisibility(View.VISIBLE);
                    prev.setVisibility(View.GONE);
                } else {
                    skip.setVisibility(View.GONE);
                    prev.setVisibility(View.VISIBLE);
                }
                // The last page shows the ok image, since next sends from there instead of
                // advancing.
                if (position == fragments.size() - 1) {
                    next.setImageResource(R.drawable.ok1);
                } else {
                    next.setImageResource(R.drawable.arrow1);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The page listener is added after the pager is already on page 0, so it never fires for
        // the first page and the counter is set here instead.
        steps.setText("1/" + fragments.size());

        // Runs on a plain thread so the network load stays off the UI thread; nothing here waits
        // for it.
        new Thread() {
            public void run() {
                ResponseParser.loadSocialLinks();
            }
        }.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the static reference keeps other code from reaching a stopped activity.
        Screen = null;
        for (Bitmap b : SlideInstagramExamples.list) {
            if (b != null && !b.isRecycled())
                b.recycle();
        }
        SlideInstagramExamples.list.clear();
        // Resetting loaded makes the examples slide load its bitmaps again, since the ones above
        // are recycled and the list is emptied.
        SlideInstagramExamples.loaded = false;
    }

    public void sendPhoto() {

        // The link is read on the UI thread before the task starts, because views must not be
        // touched from doInBackground.
        SlideInstagramSend sendSlide = (SlideInstagramSend) fragments.get(fragments.size() - 1);
        final String url = sendSlide.link.getText().toString();
        // Any link under 10 characters is refused; for example "abc.de" has length 6 and only
        // shows the toast.
        if (url == null || url.length() < 10) {
            Toast.makeText(this, "Please enter a valid link to continue...", Toast.LENGTH_SHORT).show();
        } else {
            // onPreExecute and onPostExecute run on the UI thread around doInBackground, so the
            // dialog and toasts stay on the UI thread while the send runs in the background.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    displayProgress();
                    queryResult = false;
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    queryResult = ResponseParser.sendInstagram(url);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    hideProgress();
                    if (queryResult) {
                        // On success the activity closes; on failure it stays open so the user can
                        // correct the link.
                        finish();
                        Toast.makeText(InstagramActivity.this, InstagramActivity.this.getString(R.string.link_sent), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(InstagramActivity.this, InstagramActivity.this.getString(R.string.instagram_not_valid), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }
    }

    public void onResume(){
        super.onResume();

        // Restores the reference that onStop cleared when the activity returns to the foreground.
        Screen = this;
    }

    public class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            // Used only when the fragment manager has no page for this position yet.
            return fragments.get(i);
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
        // Dismisses any earlier dialog first, so only one is ever kept in progressDialog.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = ProgressDialog.showDialog(this);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Cleared so a later hide or display does not dismiss the same dialog twice.
        progressDialog = null;
    }
}
