/*
 * Equalises the luminance histogram and stores the result in hisBitmap instead of returning it.
 * Luminances are counted, summed into a cumulative distribution, turned into a 256-entry map, and
 * every channel is shifted by its pixel's luminance change.
 */
package com.example.imageprocessing.Enhance;

import android.graphics.Bitmap;

/** Histogram equalisation of the luminance; each pixel's colour moves with its luminance. */
public class HisEqualTransformation {

    public Bitmap hisBitmap;

    public void perform(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] cdf = new int[256];
        for (int p : pixels) {
            cdf[luminance(p)]++;
        }
        for (int i = 1; i < 256; i++) {
            cdf[i] += cdf[i - 1];
        }
        int min = 0;
        while (cdf[min] == 0) {
            min++;
        }
        int range = pixels.length - cdf[min];
        int[] map = new int[256];
        // Example: luminances 10, 10, 20, 30 give range 2 and map 10 to 0, 20 to 127 and 30 to
        // 255; the long cast keeps the count times 255 from overflowing int.
        for (int i = 0; i < 256; i++) {
            // a one-tone image has nothing to spread
            map[i] = range == 0 ? i : (int) ((long) Math.max(0, cdf[i] - cdf[min]) * 255 / range);
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int y = luminance(p);
            // Adding one shift to all channels keeps their differences, so the hue stays roughly
            // the same while the brightness moves.
            int d = map[y] - y;
            pixels[i] = (p & 0xff000000)
                    | clamp(((p >> 16) & 0xff) + d) << 16 | clamp(((p >> 8) & 0xff) + d) << 8 | clamp((p & 0xff) + d);
        }
        hisBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        hisBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    static int luminance(int p) {
        return (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
    }

    static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }
}
