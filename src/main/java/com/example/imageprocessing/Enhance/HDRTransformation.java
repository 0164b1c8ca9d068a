package com.example.imageprocessing.Enhance;

import android.graphics.Bitmap;

import com.example.imageprocessing.Filters.BoxBlur;

/**
 * HDR look by local tone mapping: the luminance is split into a smooth base (a wide blur) and
 * the detail above it; the base range is compressed, so shadows and highlights come closer to
 * the middle, while the detail is amplified and the colours slightly saturated.
 */
public class HDRTransformation {

    public Bitmap hdBitmap;

    public void perform(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] lum = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            lum[i] = HisEqualTransformation.luminance(pixels[i]);
        }
        // the luminance sits in the low (blue) byte, so the blur's blue channel is the smooth base
        int[] base = BoxBlur.blur(lum, w, h, Math.max(1, Math.max(w, h) / 40));
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int y = lum[i];
            int b = base[i] & 0xff;
            int mapped = 128 + (b - 128) * 7 / 10 + (y - b) * 2;
            pixels[i] = (p & 0xff000000)
                    | tone((p >> 16) & 0xff, y, mapped) << 16 | tone((p >> 8) & 0xff, y, mapped) << 8 | tone(p & 0xff, y, mapped);
        }
        hdBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        hdBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** The channel moved to the new luminance, its distance from the old one raised by a fifth. */
    private static int tone(int c, int y, int mapped) {
        return HisEqualTransformation.clamp(mapped + (c - y) * 6 / 5);
    }
}
