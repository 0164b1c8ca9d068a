/*
 * Adds random noise to every pixel and halves alternating bands of rows, writing a new bitmap with
 * the source alpha.
 */
package com.example.imageprocessing.Effects;

import android.graphics.Bitmap;

import java.util.Random;

/** An old TV screen: dark scan lines across the picture and a little snow. */
public class TVTransformation {

    public Bitmap perform(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // The band height grows with the image: h 1200 gives 5, so rows 5-9, 15-19 and so on are
        // dark.
        int line = Math.max(1, h / 240);
        Random random = new Random();
        for (int y = 0; y < h; y++) {
            boolean dark = (y / line) % 2 == 1;
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int p = pixels[i];
                // One noise value in -20..20 per pixel is shared by all three channels; a new
                // Random per call makes each run differ.
                int noise = random.nextInt(41) - 20;
                int r = ((p >> 16) & 0xff) + noise;
                int g = ((p >> 8) & 0xff) + noise;
                int b = (p & 0xff) + noise;
                // Halving comes after the noise, so dark rows also get half the noise.
                if (dark) {
                    r /= 2;
                    g /= 2;
                    b /= 2;
                }
                pixels[i] = (p & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }
}
