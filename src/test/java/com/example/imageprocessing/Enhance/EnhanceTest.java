/*
 * Runs HDR on a grey test scene. It checks that the input stays unchanged, that the result in
 * hdBitmap keeps the 40 by 40 size, and that a faint line stands out more sharply than it did in
 * the input.
 */
package com.example.imageprocessing.Enhance;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnhanceTest {

    /** 40x40 greys: left half shadows at 30, right half 120 with a faint line at 140 in column 30. */
    private static Bitmap scene() {
        int[] p = new int[1600];
        for (int i = 0; i < 1600; i++) {
            // Column x is i % 40: below 20 gives 30, exactly 30 gives 140, and every other column
            // gives 120.
            int v = i % 40 < 20 ? 30 : i % 40 == 30 ? 140 : 120;
            p[i] = Color.rgb(v, v, v);
        }
        return Bitmap.createBitmap(p, 40, 40, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void hdrKeepsItsInputAndRaisesTheFineDetail() {
        Bitmap src = scene();
        Bitmap before = src.copy(src.getConfig(), false);
        HDRTransformation hd = new HDRTransformation();
        // The return value is ignored; the result is read from the hdBitmap field.
        hd.perform(src);
        assertTrue(before.sameAs(src));
        assertTrue(hd.hdBitmap.getWidth() == 40 && hd.hdBitmap.getHeight() == 40);
        // In the input, the line at column 30 is 20 above column 28 (140 against 120). After HDR
        // that gap must exceed 30.
        assertTrue(Color.red(hd.hdBitmap.getPixel(30, 5)) - Color.red(hd.hdBitmap.getPixel(28, 5)) > 30);
    }
}
