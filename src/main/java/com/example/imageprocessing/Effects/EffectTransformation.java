/*
 * Multiplies each pixel's red, green and blue by a fixed 3x4 matrix, clamps the results to bytes
 * and writes them to a new bitmap with the source alpha.
 */
package com.example.imageprocessing.Effects;

import android.graphics.Bitmap;

/** Applies a 3x4 colour matrix (see EffectCreator) to every pixel, keeping alpha. */
public class EffectTransformation {

    /**
     * Twelve floats in row order: entries 0-3 make red, 4-7 green and 8-11 blue, each as weights
     * on r, g and b plus an offset.
     */
    private final float[] mMatrix;

    public EffectTransformation(float[] matrix) {
        mMatrix = matrix;
    }

    public Bitmap perform(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] m = mMatrix;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            // Shifts bind tighter than |, so each clamped channel lands in its own byte.
            pixels[i] = (p & 0xff000000)
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3]) << 16
                    | clamp(m[4] * r + m[5] * g + m[6] * b + m[7]) << 8
                    | clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float v) {
        // Values below 0 or above 255 snap to the bounds and values in range are rounded, e.g.
        // 254.6 gives 255.
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
