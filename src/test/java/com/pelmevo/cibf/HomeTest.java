/*
 * Tests HomeActivity's tabs and the stall screens: which fragment, title and toolbar colour each
 * tab gives, the post menu dialog, the hall and stall lists, the search field and the map screen.
 * Hall and stall names come from the app's string arrays, where each stall entry is a display
 * name, then '#' and a further part.
 */
package com.pelmevo.cibf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.AutoCompleteTextView;

import com.pelmevo.cibf.adapters.SearchAdapter;
import com.pelmevo.cibf.fragments.HallListFragment;
import com.pelmevo.cibf.fragments.NewsFeedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    static void assertToolbar(HomeActivity home, int color) {
        // The toolbar's background must be a plain colour drawable; its colour is compared with
        // the resolved resource colour.
        ColorDrawable background = (ColorDrawable) home.findViewById(R.id.toolbar).getBackground();
        assertEquals(ContextCompat.getColor(home, color), background.getColor());
    }

    @Test
    public void startShowsNewsFeedAndOnlyPostReselectionOpensMenu() {
        HomeActivity home = home();
        assertTrue(shown(home) instanceof NewsFeedFragment);
        assertEquals("News Feed", title(home));
        assertToolbar(home, R.color.postColor);
        // No dialog is open at the start; only the post tab click below opens one.
        assertNull(ShadowDialog.getLatestDialog());
        click(home, R.id.tabPost);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabsSwapFragmentTitleAndColourAndPostTabOpensMenu() {
        HomeActivity home = home();
        click(home, R.id.tabMaps);
        HallListFragment halls = (HallListFragment) shown(home);
        assertEquals("Stalls", title(home));
        assertToolbar(home, R.color.mapsColor);
        click(home, R.id.tabMaps);
        // A second tap on the same tab must put in a new fragment instance.
        assertNotSame(halls, shown(home));
        click(home, R.id.tabEvents);
        assertEquals("Book List", title(home));
        click(home, R.id.tabPost);
        assertToolbar(home, R.color.postColor);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hallListsItsStallsAndStallOpensMap() {
        HomeActivity home = home();
        click(home, R.id.tabMaps);
        click(find(home, "B"));
        assertEquals("B", title(home));
        click(find(home, "B1 Bookmark"));
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The row shows the short name, but the extra carries the full entry.
        assertEquals("B1 Bookmark # b1", map.getStringExtra("s"));
    }

    @Test
    public void eachHallListsItsOwnArrayAndAllStallsAreSorted() {
        HomeActivity home = home();
        String[] all = {};
        for (String hall : home.getResources().getStringArray(R.array.halls_list)) {
            home.displayStalls(hall);
            idle();
            // Each hall's stalls live in the array named after the hall in lower case, so hall "B"
            // reads R.array.b.
            String[] stalls = home.getResources().getStringArray(
                    home.getResources().getIdentifier(hall.toLowerCase(), "array", home.getPackageName()));
            for (String stall : stalls) assertTrue(stall, shows(home, SearchAdapter.stallName(stall)));
            all = HallListFragment.concatAll(all, stalls);
        }
        String[] sorted = all.clone();
        Arrays.sort(sorted);
        // Joined in halls_list order, the entries must already be sorted, so the halls must be in
        // order and so must the stalls within each.
        assertArrayEquals(sorted, all);
    }

    @Test
    public void searchOpensPickedSuggestionAndRefusesUnknownText() throws Exception {
        HomeActivity home = home();
        click(home, R.id.tabMaps);
        AutoCompleteTextView search = home.findViewById(R.id.search);
        search.setText("C1");
        // The suggestions are filtered on a background thread.
        for (int i = 0; i < 100 && search.getAdapter().getCount() != 1; i++) {
            // Each round sleeps 20 ms and then runs the looper, for up to 100 rounds (two
            // seconds), until exactly one suggestion matches.
            Thread.sleep(20);
            idle();
        }
        search.showDropDown();
        idle();
        search.setListSelection(0);
        // Completion puts the full entry in the field, which the search accepts.
        search.performCompletion();
        click(home, R.id.btnSearch);
        assertEquals("C1 Ceylon # c1", shadowOf(home).getNextStartedActivity().getStringExtra("s"));
        search.setText("C1 Ceylon");
        click(home, R.id.btnSearch);
        // The short name alone matches no entry, so nothing starts and an alert is shown.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(shows(home, "Stall not found"));
    }

    @Test
    public void mapShowsStallAndAlertWhenImageFailsToLoad() throws Exception {
        // The map host is reached through a closed port on this machine, so the load fails.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                new Intent().putExtra("s", "B1 Bookmark # b1")).setup().get();
        // Picasso loads on its own threads and answers through the main looper.
        for (int i = 0; i < 200 && ShadowProgressDialog.getLatestDialog().isShowing(); i++) {
            // Up to 200 rounds, each sleeping 20 ms and advancing the looper 50 ms, until the
            // progress dialog is dismissed.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.clearProperty("http.proxyHost");
        assertTrue(shows(map, "B1 Bookmark"));
        // The first MapActivity log entry is the image URL, whose file name comes from the part
        // after '#'.
        assertEquals("URL: http://maps.example/CIBF2016/b1.png", ShadowLog.getLogsForTag("MapActivity").get(0).msg);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertTrue(shows(map, "Map loading failed. Check your internet connection and try again."));
    }
}
