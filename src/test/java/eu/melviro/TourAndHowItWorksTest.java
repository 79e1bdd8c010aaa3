/*
 * Checks the first-run tour pager and the how-it-works screen. The tour test walks four pages,
 * matching each page's title and its active dot, and expects the click on the last page to finish
 * the activity. The how-it-works test passes a signed-in user and the fetched config as extras and
 * expects the user's balance in the gold view.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.melviro.model.UserModel;

@RunWith(RobolectricTestRunner.class)
public class TourAndHowItWorksTest {

    private final gCashApplication app = (gCashApplication) RuntimeEnvironment.getApplication();

    @Test
    public void tourSlidesFollowInOrderAndTheLastClosesIt() {
        TourActivity tour = Robolectric.buildActivity(TourActivity.class, new Intent(app, TourActivity.class)).setup().get();
        ViewPager pager = tour.findViewById(R.id.pager);
        // titles and dots are indexed by page, so both must follow the tour's page order.
        int[] titles = {R.string.welcome, R.string.complete_tasks, R.string.earn_points, R.string.exchange_points};
        int[] dots = {R.id.point1, R.id.point2, R.id.point3, R.id.point4};
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            TextView title = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.title);
            assertEquals(app.getString(titles[page]), title.getText().toString());
            // Page 0's dot is not checked; from page 1 on, the current page's dot must be drawn
            // from circle_shape_active.
            if (page > 0) {
                assertEquals(R.drawable.circle_shape_active, shadowOf(((ImageView) tour.findViewById(dots[page])).getDrawable()).getCreatedFromResId());
            }
            assertFalse(tour.isFinishing());
            // The fourth click, on the last page, finishes the activity instead of turning a page.
            tour.findViewById(R.id.next).performClick();
        }
        assertTrue(tour.isFinishing());
    }

    @Test
    public void howItWorksShowsTheBalanceAndBackCloses() {
        UserModel user = TestBackend.signIn(app);
        // The screen reads its user and config as serializable extras under the keys "user" and
        // "config".
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        args.putSerializable("config", TestBackend.config(app));
        HowItWorksActivity screen = Robolectric.buildActivity(HowItWorksActivity.class,
                new Intent(app, HowItWorksActivity.class).putExtras(args)).setup().get();
        // The gold view must show the balance as a plain number, as String.valueOf writes it.
        assertEquals(String.valueOf(user.getBalance()), ((TextView) screen.findViewById(R.id.gold)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.aaa)).getText().toString().contains("Earn Points"));
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
