/*
 * Stretches each channel's contrast through a lookup table, then scales every pixel by a factor
 * that falls with its distance from the image centre, and writes a new bitmap with the source
 * alpha.
 */
package com.example.imageprocessing.Effects;

import android.graphics.Bitmap;

import com.example.imageprocessing.ChannelLookup;

/** Lomo: strong contrast and saturated colours, darkening towards the corners (vignette). */
public class LomoEffectTransformation {

    public Bitmap perform(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] contrast = new int[256];
        for (int i = 0; i < 256; i++) {
            // Integer math gives 1.5 times the distance from 128, e.g. 200 becomes 236 and 40
            // becomes -4, clamped to 0.
            contrast[i] = ChannelLookup.clamp(128 + (i - 128) * 3 / 2);
        }
        float cx = w / 2f;
        float cy = h / 2f;
        // Squared distance from the centre to a corner, so f falls from 1 at the centre to 0.2 at
        // the corners.
        float corner = cx * cx + cy * cy;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int p = pixels[i];
                float f = 1 - 0.8f * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / corner;
                // f stays between 0.2 and 1, so the scaled values need no further clamping.
                pixels[i] = (p & 0xff000000)
                        | (int) (contrast[(p >> 16) & 0xff] * f) << 16
                        | (int) (contrast[(p >> 8) & 0xff] * f) << 8
                        | (int) (contrast[p & 0xff] * f);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
