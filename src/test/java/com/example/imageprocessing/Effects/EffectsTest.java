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
            pixels[i] = flat ? Color.rgb(90, 140, 60) : Color.rgb(i % 20 * 12, i / 20 * 12, 250 - i % 20 * 6);
        }
        return Bitmap.createBitmap(pixels, 20, 20, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap sepia(Bitmap b) {
        float[] mix = {0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f};
        return new EffectTransformation(EffectCreator.extractEffect(mix, EffectCreator.ColorToneIntensity.BLUE, (short) 30)).perform(b);
    }

    @Test
    public void everyEffectGivesANewBitmapOfTheSameSizeAndKeepsItsInput() {
        Bitmap src = image(false);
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
    public void grayscaleHasEqualChannelsAndInvertingTwiceGivesTheOriginal() {
        Bitmap src = image(false);
        Bitmap gray = new GrayscaleTransformation().perform(src);
        for (int i = 0; i < 400; i++) {
            int p = gray.getPixel(i % 20, i / 20);
            assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
        }
        InvertTransformation invert = new InvertTransformation();
        assertTrue(!src.sameAs(invert.perform(src)) && src.sameAs(invert.perform(invert.perform(src))));
    }

    @Test
    public void sepiaOfGreyIsWarm() {
        for (int v : new int[]{30, 128, 200}) {
            Bitmap grey = Bitmap.createBitmap(new int[]{Color.rgb(v, v, v)}, 1, 1, Bitmap.Config.ARGB_8888);
            int p = sepia(grey).getPixel(0, 0);
            assertTrue(Color.red(p) > Color.green(p) && Color.green(p) > Color.blue(p));
        }
    }

    @Test
    public void flatImage_sketchIsBlankPaperNeonIsDarkLomoDarkensCornersTvHasScanLines() {
        Bitmap flat = image(true);
        assertEquals(Color.WHITE, new SketchEffectTransformation().perform(flat).getPixel(5, 5));
        assertEquals(Color.BLACK, new NeonEffectTransformation().perform(flat).getPixel(5, 5));
        Bitmap lomo = new LomoEffectTransformation().perform(flat);
        assertTrue(Color.green(lomo.getPixel(0, 0)) < Color.green(lomo.getPixel(10, 10)) / 2);
        Bitmap tv = new TVTransformation().perform(flat);
        assertTrue(Color.green(tv.getPixel(5, 1)) < Color.green(tv.getPixel(5, 0)) - 30);
    }
}
