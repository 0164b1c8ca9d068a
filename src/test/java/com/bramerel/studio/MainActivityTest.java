/*
 * Checks the home screen's three tabs against a media provider that home() registers. Tapping a
 * tab button or swiping the ViewPager changes which page's views findViewById can reach and which
 * button carries the selected background.
 */
package com.bramerel.studio;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bramerel.studio.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchBetweenLatestGalleryAndBackgrounds() {
        MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewlatest).getVisibility());

        tap(main, R.id.gallery_bttn);
        assertNotNull(main.findViewById(R.id.gallery_grid));
        // Null once the Latest page is no longer attached to the pager.
        assertNull(main.findViewById(R.id.textViewlatest));

        tap(main, R.id.backs_bttn);
        assertNull(main.findViewById(R.id.gallery_grid));
        // The backgrounds page's grid has three items.
        assertEquals(3, ((GridView) main.findViewById(R.id.latest_grid)).getCount());

        tap(main, R.id.latest_bttn);
        assertNotNull(main.findViewById(R.id.textViewlatest));
        // Back on Latest, the pager holds only that page as a child.
        assertEquals(1, main.viewPager.getChildCount());
    }

    @Test
    public void swipingThePagerMovesTheHighlightedTab() {
        MainActivity main = home();
        // A leftward stroke goes forward to Gallery.
        swipe(main, -1);
        assertNotNull(main.findViewById(R.id.gallery_grid));
        assertEquals(R.drawable.buttons_backgrond_selected, tabBackground(main, R.id.gallery_bttn));
        assertEquals(R.drawable.buttons_backgrond, tabBackground(main, R.id.latest_bttn));

        swipe(main, 1);
        assertNotNull(main.findViewById(R.id.textViewlatest));
        assertEquals(R.drawable.buttons_backgrond_selected, tabBackground(main, R.id.latest_bttn));
    }

    /** A quick sideways stroke across the pager: direction -1 to the left, 1 to the right. */
    private static void swipe(MainActivity main, int direction) {
        long t = SystemClock.uptimeMillis();
        // Starts at 540, then moves 150 and 300 pixels further, 20 ms apart: a quick stroke of 300
        // pixels in 40 ms.
        int[] xs = {540, 540 + direction * 150, 540 + direction * 300};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share the down time t; y stays at 600 and no meta keys are set.
            main.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], 600, 0));
        }
        // Lets the page scroll settle.
        idle(1000);
    }

    private static int tabBackground(MainActivity main, int id) {
        // The resource id the background drawable was created from.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
