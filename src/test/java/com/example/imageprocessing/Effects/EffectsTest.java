/*
 * Runs the effect transformations on generated 20 by 20 images. One test checks that each effect
 * returns a new bitmap of the input's size and leaves its input untouched. The other uses a
 * single-colour image, which has no edges or gradients, to check the look of sketch, neon, lomo
 * and TV.
 */
package com.example.imageprocessing.Effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private static Bitmap image(boolean flat) {
        int[] pixels = new int[400];
        for (int i = 0; i < 400; i++) {
            // In the gradient, red grows by 12 per column, green by 12 per row and blue falls by 6
            // per column. Pixel 45, at row 2 and column 5, is rgb(60, 24, 220).
            pixels[i] = flat ? Color.rgb(90, 140, 60) : Color.rgb(i % 20 * 12, i / 20 * 12, 250 - i % 20 * 6);
        }
        return Bitmap.createBitmap(pixels, 20, 20, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap sepia(Bitmap b) {
        float[] mix = {0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f};
        // Nine mix weights and a blue tone at strength 30 go through EffectCreator.extractEffect,
        // and EffectTransformation runs the resulting effect.
        return new EffectTransformation(EffectCreator.extractEffect(mix, EffectCreator.ColorToneIntensity.BLUE, (short) 30)).perform(b);
    }

    @Test
    public void everyEffectGivesANewBitmapOfTheSameSizeAndKeepsItsInput() {
        Bitmap src = image(false);
        // An immutable copy is taken before any effect runs, and the later sameAs shows that no
        // effect changed the input's pixels.
        Bitmap before = src.copy(src.getConfig(), false);
        Bitmap[] outs = {sepia(src), new TVTransformation().perform(src), new SketchEffectTransformation().perform(src),
                new NeonEffectTransformation().perform(src), new LomoEffectTransformation().perform(src),
                new GrayscaleTransformation().perform(src), new InvertTransformation().perform(src)};
        assertTrue(before.sameAs(src));
        for (Bitmap out : outs) {
            assertTrue(out != src && out.getWidth() == 20 && out.getHeight() == 20);
        }
    }

    @Test
    public void flatImage_sketchIsBlankPaperNeonIsDarkLomoDarkensCornersTvHasScanLines() {
        Bitmap flat = image(true);
        // With nothing varying across the image, sketch must give pure white and neon pure black.
        assertEquals(Color.WHITE, new SketchEffectTransformation().perform(flat).getPixel(5, 5));
        assertEquals(Color.BLACK, new NeonEffectTransformation().perform(flat).getPixel(5, 5));
        Bitmap lomo = new LomoEffectTransformation().perform(flat);
        // The corner at (0,0) must keep less than half the green of the centre at (10,10).
        assertTrue(Color.green(lomo.getPixel(0, 0)) < Color.green(lomo.getPixel(10, 10)) / 2);
        Bitmap tv = new TVTransformation().perform(flat);
        // Row 1 must be more than 30 darker in green than row 0 in the same column.
        assertTrue(Color.green(tv.getPixel(5, 1)) < Color.green(tv.getPixel(5, 0)) - 30);
    }
}
