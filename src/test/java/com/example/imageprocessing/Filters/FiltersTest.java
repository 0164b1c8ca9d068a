/*
 * Checks the filter transformations on 20 by 20 two-tone images. Every filter must return a new
 * bitmap of the same size and keep its input. The blurs must soften the step between the halves
 * while sharpen steepens it, and soft glow must lift a flat grey. Engraving must turn a flat
 * colour into mid grey.
 */
package com.example.imageprocessing.Filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /** 20x20, left half one colour, right half another. */
    private static Bitmap halves(int left, int right) {
        int[] pixels = new int[400];
        for (int i = 0; i < 400; i++) {
            // Column x is i % 20, so columns 0 to 9 take the left colour, 10 to 19 the right, and
            // the edge lies between x 9 and 10.
            pixels[i] = i % 20 < 10 ? left : right;
        }
        return Bitmap.createBitmap(pixels, 20, 20, Bitmap.Config.ARGB_8888);
    }

    private static int step(Bitmap b) {
        // Gives the red jump across the edge on row 10: the right side at x 10 minus the left side
        // at x 9.
        return Color.red(b.getPixel(10, 10)) - Color.red(b.getPixel(9, 10));
    }

    @Test
    public void everyFilterGivesANewBitmapOfTheSameSizeAndKeepsItsInput() {
        Bitmap src = halves(Color.rgb(100, 20, 200), Color.rgb(150, 220, 30));
        Bitmap before = src.copy(src.getConfig(), false);
        Bitmap[] outs = {new AverageSmoothTransformation().perform(src), new EmbossTransformation().perform(src),
                new EngravingTransformation().perform(src), new GaussianBlurTransformation().perform(src),
                new LeftRightMotionBlurTransformation().perform(src), new RomanticEmbossTransformation().perform(src),
                new SharpenTransformation().perform(src), new SmoothTransformation().perform(src),
                new SoftGlowEffectTransformation().perform(src)};
        assertTrue(before.sameAs(src));
        for (Bitmap out : outs) {
            assertTrue(out != src && out.getWidth() == 20 && out.getHeight() == 20);
        }
    }

    @Test
    public void blurringFiltersLowerTheEdgeAndSharpenRaisesIt() {
        Bitmap src = halves(Color.rgb(100, 100, 100), Color.rgb(150, 150, 150));
        // In the input the step is 150 - 100 = 50, the baseline the filters are measured against.
        assertEquals(50, step(src));
        for (Bitmap out : new Bitmap[]{new AverageSmoothTransformation().perform(src), new GaussianBlurTransformation().perform(src),
                new LeftRightMotionBlurTransformation().perform(src), new SmoothTransformation().perform(src)}) {
            assertTrue(step(out) < 50);
        }
        assertTrue(step(new SharpenTransformation().perform(src)) > 50);
        // (2,2) lies in the flat 100 grey left half, far from the edge, and soft glow must lift
        // its red above 100.
        assertTrue(Color.red(new SoftGlowEffectTransformation().perform(src).getPixel(2, 2)) > 100);
    }

    @Test
    public void engravingTurnsFlatAreasMidGrey() {
        // Both halves get the same colour, so the image is flat and (10,10) sits where the edge
        // would otherwise be.
        Bitmap out = new EngravingTransformation().perform(halves(Color.rgb(200, 50, 120), Color.rgb(200, 50, 120)));
        assertEquals(Color.rgb(128, 128, 128), out.getPixel(0, 0));
        assertEquals(Color.rgb(128, 128, 128), out.getPixel(10, 10));
    }
}
