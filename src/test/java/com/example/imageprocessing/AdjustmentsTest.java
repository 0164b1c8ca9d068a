package com.example.imageprocessing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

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

    private final Bitmap src = Bitmap.createBitmap(PIXELS, 3, 2, Bitmap.Config.ARGB_8888);

    private static int[] pixels(Bitmap b) {
        assertEquals(3, b.getWidth());
        assertEquals(2, b.getHeight());
        int[] p = new int[6];
        b.getPixels(p, 0, 3, 0, 0, 3, 2);
        return p;
    }

    private static int spread(int[] p) {
        return Color.red(p[1]) - Color.red(p[0]);
    }

    private static int chroma(int c) {
        return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
                - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
    }

    @Test
    public void neutralValuesGiveANewBitmapWithTheSamePixels() {
        int[] original = pixels(src);
        Bitmap[] results = {new ContrastTransformation().perform(src, 50),
                new BrightnessTransformation().perform(src, 50),
                new SaturationTransformation().perform(src, 50),
                new GammaCorrectionTransformation().perform(src, 100),
                new ColorBostUpTransformation().perform(src, 1, 0),
                new FlippingTransformation().perform(src, 2),
                new FlippingTransformation().perform(src, 4)};
        for (Bitmap result : results) {
            assertTrue(result != src);
            assertArrayEquals(original, pixels(result));
        }
    }

    @Test
    public void eachToolChangesTheImageTheWayItsNameSays() {
        int[] original = pixels(src);
        int[] low = pixels(new ContrastTransformation().perform(src, 20));
        int[] high = pixels(new ContrastTransformation().perform(src, 80));
        assertTrue(spread(low) < spread(original) && spread(high) > spread(original));

        int[] darker = pixels(new BrightnessTransformation().perform(src, 20));
        int[] brighter = pixels(new BrightnessTransformation().perform(src, 80));
        int[] gamma = pixels(new GammaCorrectionTransformation().perform(src, 50));
        int[] dull = pixels(new SaturationTransformation().perform(src, 20));
        int[] vivid = pixels(new SaturationTransformation().perform(src, 80));
        for (int i = 0; i < 6; i++) {
            assertTrue(Color.green(darker[i]) < Color.green(original[i]));
            assertTrue(Color.green(brighter[i]) > Color.green(original[i]));
            assertTrue(Color.green(gamma[i]) < Color.green(original[i]));
            assertEquals(Color.alpha(original[i]), Color.alpha(brighter[i]));
            if (i >= 2) {
                assertTrue(chroma(dull[i]) < chroma(original[i]) && chroma(vivid[i]) > chroma(original[i]));
            }
        }
        assertEquals(0xFF404040, dull[0]);

        for (int color = 1; color <= 3; color++) {
            int[] boosted = pixels(new ColorBostUpTransformation().perform(src, color, 50));
            int shift = 24 - 8 * color; // red, green, blue
            int unchanged = 0xFFFFFFFF & ~(0xFF << shift);
            assertTrue(((boosted[0] >> shift) & 0xFF) > 0x40);
            assertEquals(original[0] & unchanged, boosted[0] & unchanged);
        }
        assertArrayEquals(original, pixels(src));
    }

    @Test
    public void flipsMirrorAndUndoThemselves() {
        FlippingTransformation flip = new FlippingTransformation();
        int[] p = pixels(src);
        assertArrayEquals(new int[]{p[2], p[1], p[0], p[5], p[4], p[3]}, pixels(flip.perform(src, 3)));
        assertArrayEquals(new int[]{p[3], p[4], p[5], p[0], p[1], p[2]}, pixels(flip.perform(src, 1)));
        assertArrayEquals(p, pixels(flip.perform(flip.perform(src, 1), 1)));
    }
}
