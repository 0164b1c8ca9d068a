/*
 * Checks that the backgrounds grid lists three bundled image names in order. A tap on each starts
 * EditorActivity with the "wallpapers" action and the name as the "image" extra.
 */
package com.example.fragment;

import android.content.Intent;
import android.widget.GridView;

import com.bramerel.studio.MainActivity;
import com.bramerel.studio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bramerel.studio.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagesBacksFragmentTest {

    @Test
    public void listsTheBundledBackgroundsAndOpensTheTappedOneAsWallpaper() {
        MainActivity main = home();
        tap(main, R.id.backs_bttn);
        GridView grid = (GridView) main.findViewById(R.id.latest_grid);
        String[] names = {"back_1.png", "back_2.png", "back_3.png"};
        assertEquals(3, grid.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], grid.getItemAtPosition(i));
            // getNextStartedActivity takes the intent off the queue, so each pass sees only its
            // own tap's intent.
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent editor = shadowOf(main).getNextStartedActivity();
            assertEquals("com.bramerel.studio.EditorActivity", editor.getComponent().getClassName());
            assertEquals("wallpapers", editor.getAction());
            assertEquals(names[i], editor.getStringExtra("image"));
        }
    }
}
