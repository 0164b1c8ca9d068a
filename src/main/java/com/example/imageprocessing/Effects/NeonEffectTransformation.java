/*
 * Replaces each channel with twice the magnitude of its difference to the right and lower
 * neighbours, so flat areas turn black and colour edges turn bright; alpha is kept.
 */
package com.example.imageprocessing.Effects;

import android.graphics.Bitmap;

/** Neon: the colour edges glow on a dark ground (each channel's gradient to the right and lower neighbours). */
public class NeonEffectTransformation {

    public Bitmap perform(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[pixels.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                // At the last column and the last row the neighbour is the pixel itself, so that
                // difference is 0.
                int right = pixels[y * w + Math.min(x + 1, w - 1)];
                int below = pixels[Math.min(y + 1, h - 1) * w + x];
                out[y * w + x] = (p & 0xff000000)
                        | glow(p, right, below, 16) << 16 | glow(p, right, below, 8) << 8 | glow(p, right, below, 0);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int glow(int p, int right, int below, int shift) {
        int c = (p >> shift) & 0xff;
        int dx = c - ((right >> shift) & 0xff);
        int dy = c - ((below >> shift) & 0xff);
        // Twice the gradient length, capped at 255: dx 30 and dy 40 give 2*50 = 100.
        return Math.min(255, (int) (2 * Math.sqrt(dx * dx + dy * dy)));
    }
}
