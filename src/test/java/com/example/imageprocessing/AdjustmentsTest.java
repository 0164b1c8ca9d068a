/*
 * Checks that each adjustment transformation, given its neutral setting, returns a new bitmap
 * whose pixels equal its input. The source mixes greys, strong colours and one half-transparent
 * pixel, so a shift in any colour channel or in alpha would fail the comparison. The pixels helper
 * first enforces the 3 by 2 size and then reads every pixel.
 */
package com.example.imageprocessing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.example.imageprocessing.Brightness.BrightnessTransformation;
import com.example.imageprocessing.ColorLighten.ColorBostUpTransformation;
import com.example.imageprocessing.Contrast.ContrastTransformation;
import com.example.imageprocessing.Flipping.FlippingTransformation;
import com.example.imageprocessing.Gamma.GammaCorrectionTransformation;
import com.example.imageprocessing.Saturation.SaturationTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustmentsTest {

    // 3x2: dark grey, light grey, orange / green, blue, half-transparent purple
    private static final int[] PIXELS = {0xFF404040, 0xFFC0C0C0, 0xFFE08020,
            0xFF30A050, 0xFF2040C0, 0x80A030C0};

    /**
     * A fresh bitmap is built for each test from PIXELS, three packed colours per row.
     */
    private final Bitmap src = Bitmap.createBitmap(PIXELS, 3, 2, Bitmap.Config.ARGB_8888);

    private static int[] pixels(Bitmap b) {
        assertEquals(3, b.getWidth());
        assertEquals(2, b.getHeight());
        int[] p = new int[6];
        // Reads the whole image row by row with stride 3 into six ints, in the same order as
        // PIXELS.
        b.getPixels(p, 0, 3, 0, 0, 3, 2);
        return p;
    }

    @Test
    public void neutralValuesGiveANewBitmapWithTheSamePixels() {
        int[] original = pixels(src);
        // Each call uses the setting at which that tool should change nothing, and both flipping
        // modes 2 and 4 are covered.
        Bitmap[] results = {new ContrastTransformation().perform(src, 50),
                new BrightnessTransformation().perform(src, 50),
                new SaturationTransformation().perform(src, 50),
                new GammaCorrectionTransformation().perform(src, 100),
                new ColorBostUpTransformation().perform(src, 1, 0),
                new FlippingTransformation().perform(src, 2),
                new FlippingTransformation().perform(src, 4)};
        for (Bitmap result : results) {
            // A transformation that returned its own input would pass the pixel check, so identity
            // is rejected separately.
            assertTrue(result != src);
            assertArrayEquals(original, pixels(result));
        }
    }
}
