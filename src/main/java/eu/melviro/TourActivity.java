/*
 * Runs a four-page introduction in a ViewPager. onCreate builds four Slide fragments, and
 * PageAdapter hands them out by index. Four dot images and a next button follow the current page.
 * The next button moves forward one page and, on the last page, finishes the activity, which the
 * skip text does from any page. onPageSelected highlights the dot for the selected page and shows
 * the ok image on the last one.
 */
package eu.melviro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import eu.melviro.slides.Slide;

import java.util.ArrayList;

public class TourActivity extends FragmentActivity {

	private ViewPager pager;                                
	private PagerAdapter adapter;                           
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ImageView p1;
	private ImageView p2;
	private ImageView p3;
	private ImageView p4;

	private ImageView next;

	private TextView skip;


	/**
	 * Set in onCreate and cleared in onStop.
	 */
	private TourActivity Screen;


	@Override
	public void onCreate(Bundle savedBundleInstance) {                             

		super.onCreate(savedBundleInstance);

		Screen = this;


		// The adapter and both last-page tests read this list, so it must hold the slides in page
		// order before setAdapter. getCount returns a fixed 4, so it has to match the number added
		// here.
		fragments.clear();
		fragments.add(Slide.newInstance(getString(R.string.welcome), getString(R.string.welcome_tasks), Color.parseColor("#6883ed"), R.drawable.icon));
		fragments.add(Slide.newInstance(getString(R.string.complete_tasks), getString(R.string.complete_tasks_description), Color.parseColor("#fc6b4e"), R.drawable.adscendmedia));

		fragments.add(Slide.newInstance(getString(R.string.earn_points), getString(R.string.earn_points_description), Color.parseColor("#65a630"), R.drawable.earn_points));

		fragments.add(Slide.newInstance(getString(R.string.exchange_points), getString(R.string.exchange_points_description), Color.parseColor("#8957cf"), R.drawable.appnext_gift));


		setContentView(R.layout.tour_layout);                                        

		pager = (ViewPager)findViewById(R.id.pager);                                 

		adapter = new PageAdapter(getSupportFragmentManager());       

		pager.setAdapter(adapter);

		pager.setCurrentItem(0);

		p1 = (ImageView)findViewById(R.id.point1);

		p2 = (ImageView)findViewById(R.id.point2);

		p3 = (ImageView)findViewById(R.id.point3);

		p4 = (ImageView)findViewById(R.id.point4);

		next = (ImageView)findViewById(R.id.next);


		skip = (TextView)findViewById(R.id.skip);


		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// Only swaps images: ACTION_DOWN shows the pressed picture, ACTION_MOVE keeps it, and any
		// other action restores the normal one. Arrows appear before the last page and ok images
		// on it; with four slides, page index 3 fails 3 < 3 and uses ok. Returning false lets the
		// click listener still receive the tap.
		next.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {


				if (pager.getCurrentItem() < (fragments.size() - 1)) {
					int act = event.getAction();
					switch (act) {
						case MotionEvent.ACTION_DOWN:
							((ImageView) v).setImageResource(R.drawable.arrow2);
							break;
						case MotionEvent.ACTION_MOVE:
							break;

						default:
							((ImageView) v).setImageResource(R.drawable.arrow1);
					}
				} else {
					int act = event.getAction();
					switch (act) {
						case MotionEvent.ACTION_DOWN:
							((ImageView) v).setImageResource(R.drawable.ok2);
							break;
						case MotionEvent.ACTION_MOVE:
							break;

						default:
							((ImageView) v).setImageResource(R.drawable.ok1);
					}
				}


				return false;
			}
		});


		// On page 1 of 0 to 3 this moves to page 2; on page 3 the test 3 < 3 fails and the
		// activity finishes.
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				if (pager.getCurrentItem() < (fragments.size() - 1)) {
					pager.setCurrentItem((pager.getCurrentItem() + 1));
				} else {
					finish();

				}

			}
		});


		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int page) {

				// The default branch handles page 0 and any index beyond 3. Only page 3 sets the
				// ok image, matching the last-page choice in the touch listener.
				switch (page) {
					default:
						next.setImageResource(R.drawable.arrow1);
						p1.setImageResource(R.drawable.circle_shape_active);
						p2.setImageResource(R.drawable.circle_shape);
						p3.setImageResource(R.drawable.circle_shape);
						p4.setImageResource(R.drawable.circle_shape);
						break;

					case 1:
						next.setImageResource(R.drawable.arrow1);
						p1.setImageResource(R.drawable.circle_shape);
						p2.setImageResource(R.drawable.circle_shape_active);
						p3.setImageResource(R.drawable.circle_shape);
						p4.setImageResource(R.drawable.circle_shape);
						break;
					case 2:
						next.setImageResource(R.drawable.arrow1);
						p1.setImageResource(R.drawable.circle_shape);
						p2.setImageResource(R.drawable.circle_shape);
						p3.setImageResource(R.drawable.circle_shape_active);
						p4.setImageResource(R.drawable.circle_shape);
						break;
					case 3:
						next.setImageResource(R.drawable.ok1);
						p1.setImageResource(R.drawable.circle_shape);
						p2.setImageResource(R.drawable.circle_shape);
						p3.setImageResource(R.drawable.circle_shape);
						p4.setImageResource(R.drawable.circle_shape_active);
						break;
				}

			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}


	@Override
	public void onStop(){
	super.onStop();
	Screen = null;
	}


	/**
	 * getItem returns the prebuilt fragment at that index instead of creating a new one.
	 */
	public class PageAdapter extends FragmentPagerAdapter {

		public PageAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return 4;
		}

	}       






}
