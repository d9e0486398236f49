/*
 * Drives MainActivity under Robolectric and checks two things: which bottom-tab fragment is
 * showing, and which tab label carries the theme colour. It does this after taps, after the
 * activity is recreated, and after messages sent through the app object. Visibility is read by
 * fragment tag. Each step lets a short stretch of simulated time pass before asserting.
 */
package com.alvatix.homestay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app starts on the 民宿 tab, and each bottom tab shows its fragment, highlighted. */
public class MainActivityTest extends JobTestBase {

    /**
     * A fragment counts as shown only when it is found by its tag, is added and is not hidden. A
     * fragment the manager keeps but hides counts as not shown.
     */
    private static boolean shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    /**
     * Reads the current text colour of the label with this id, looking it up only within the
     * bottom navigation layout.
     */
    private static int color(MainActivity main, int id) {
        return ((TextView) main.findViewById(R.id.nav_bottom_layout).findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void startsOnHouseTabAndSwitchesTabs() {
        MainActivity main = startMain();
        int theme = main.getResources().getColor(R.color.theme_color);
        assertTrue(shown(main, "HouseFragment"));
        assertEquals(theme, color(main, R.id.txt_house));

        // Each pair is a tab's clickable layout and its label, in the same order as tags below.
        // Ending on the 民宿 tab checks the way back to the tab the app starts on.
        int[][] tabs = {{R.id.nav_event_btn_layout, R.id.txt_event}, {R.id.nav_trip_btn_layout, R.id.txt_trip},
                {R.id.nav_collect_btn_layout, R.id.txt_collect}, {R.id.nav_me_btn_layout, R.id.txt_mine},
                {R.id.nav_house_btn_layout, R.id.txt_house}};
        String[] tags = {"EventFragment", "TripFragment", "CollectFragment", "MineFragment", "HouseFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            runFor(100);
            for (String tag : tags) {
                // After each tap, only the fragment for the tab just tapped may be shown. The tag
                // is the assertion message, so a failure names the fragment.
                assertEquals(tag, tag.equals(tags[i]), shown(main, tag));
            }
            assertEquals(theme, color(main, tabs[i][1]));
            // The 活动 label has the theme colour only while its own tab is chosen, so tapping any
            // other tab must drop that highlight.
            assertEquals(tabs[i][1] == R.id.txt_event, color(main, R.id.txt_event) == theme);
        }
    }

    /** Recreated (say, turned) while 活动 shows: it starts on 民宿 again, and only that tab shows. */
    @Test
    public void recreatedShowsOneTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        runFor(300);
        c.get().findViewById(R.id.nav_event_btn_layout).performClick();
        runFor(100);
        // recreate() yields a new activity instance, so the reference from c.get() is not used
        // after this point.
        MainActivity main = c.recreate().get();
        runFor(300);
        assertTrue(shown(main, "HouseFragment"));
        assertFalse(shown(main, "EventFragment"));
    }

    @Test
    public void messageSelectsTheTabItNames() {
        MainActivity main = startMain();
        Bundle bundle = new Bundle();
        // An id of 2 in the bundle selects the 活动 tab, as the assertion below checks.
        bundle.putInt("id", 2);
        app().sendMsgToTarget(0, bundle, MainActivity.class);
        runFor(100);
        assertTrue(shown(main, "EventFragment"));

        main.findViewById(R.id.nav_collect_btn_layout).performClick();
        runFor(100);
        // Tapping 收藏 and then 民宿 makes 民宿 the last tab chosen by a tap, so the bundle-less message
        // below must return there rather than to 收藏 or to the messaged 活动.
        main.findViewById(R.id.nav_house_btn_layout).performClick();
        runFor(100);
        // no bundle: back to the last tab chosen by a tap
        app().sendMsgToTarget(0, null, MainActivity.class);
        runFor(100);
        assertTrue(shown(main, "HouseFragment"));
    }
}
