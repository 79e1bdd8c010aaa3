/*
 * Opens the rankings activity with the user and config extras, waits until its progress bar is
 * gone and reads the daily tab's list from its adapter. The list has twelve rows: ten places, a
 * gap row with no place view at index 10, and the user's own row last with its place in red. It
 * then checks that the monthly button selects pager index 2 and that back finishes the activity.
 */
package eu.melviro.rankings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.melviro.R;
import eu.melviro.TestBackend;
import eu.melviro.model.UserModel;
import eu.melviro.rankings.tabs.DailyTab;

@RunWith(RobolectricTestRunner.class)
public class RankingsActivityTest {

    @Test
    public void tabsListTheTopTenAGapAndTheUsersOwnRowInRed() {
        Context context = RuntimeEnvironment.getApplication();
        UserModel user = TestBackend.signIn(context);
        // the extras the home page's rankings row puts in
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        bundle.putSerializable("config", TestBackend.config(context));
        RankingsActivity activity = Robolectric.buildActivity(RankingsActivity.class,
                new Intent(context, RankingsActivity.class).putExtras(bundle)).setup().get();
        // The progress bar is hidden once the rankings have loaded, so the lists are read only
        // after that.
        TestBackend.await(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        // The daily tab is the first fragment the manager holds.
        DailyTab daily = (DailyTab) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = daily.getView().findViewById(R.id.listView);
        ListAdapter rows = list.getAdapter();
        assertEquals(12, rows.getCount());
        TextView first = (TextView) rows.getView(0, null, list).findViewById(R.id.place);
        assertEquals("1", first.getText().toString());
        // Row 10 is the gap: it has no place view, so findViewById returns null.
        assertNull(rows.getView(10, null, list).findViewById(R.id.place));
        View own = rows.getView(11, null, list);
        assertEquals("Player", ((TextView) own.findViewById(R.id.nickname)).getText().toString());
        // The user's own row is marked by the red colour of its place.
        assertEquals(Color.RED, ((TextView) own.findViewById(R.id.place)).getCurrentTextColor());

        activity.findViewById(R.id.monthly).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
