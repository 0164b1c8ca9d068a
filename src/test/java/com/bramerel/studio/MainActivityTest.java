package com.bramerel.studio;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bramerel.studio.TestApp.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchBetweenLatestGalleryAndBackgrounds() {
        MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewlatest).getVisibility());

        tap(main, R.id.gallery_bttn);
        assertNotNull(main.findViewById(R.id.gallery_grid));
        assertNull(main.findViewById(R.id.textViewlatest));

        tap(main, R.id.backs_bttn);
        assertNull(main.findViewById(R.id.gallery_grid));
        assertEquals(3, ((GridView) main.findViewById(R.id.latest_grid)).getCount());

        tap(main, R.id.latest_bttn);
        assertNotNull(main.findViewById(R.id.textViewlatest));
        assertEquals(1, main.viewPager.getChildCount());
    }
}
