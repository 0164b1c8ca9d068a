/*
 * Builds a grey negative, blurs it with BoxBlur and colour-dodges the grey image with it,
 * producing a grey result with the source alpha.
 */
package com.example.imageprocessing.Effects;

import android.graphics.Bitmap;

import com.example.imageprocessing.Filters.BoxBlur;

/** Pencil sketch: the grey image colour-dodged with its blurred negative, leaving dark lines on white. */
public class SketchEffectTransformation {

    public Bitmap perform(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] negative = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int v = 255 - luminance(pixels[i]);
            negative[i] = v << 16 | v << 8 | v;
        }
        // The radius grows with the longer side, e.g. 1000 px gives 5, and is at least 1.
        int[] blur = BoxBlur.blur(negative, w, h, Math.max(1, Math.max(w, h) / 200));
        for (int i = 0; i < pixels.length; i++) {
            int gray = luminance(pixels[i]);
            int b = blur[i] & 0xff;
            // Colour dodge: where the blur matches the local negative, b = 255 - gray and v = 255,
            // giving white; near edges the values differ and the line darkens. A b of 255 is
            // handled apart to avoid dividing by zero.
            int v = b == 255 ? 255 : Math.min(255, gray * 255 / (255 - b));
            pixels[i] = (pixels[i] & 0xff000000) | v << 16 | v << 8 | v;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int luminance(int p) {
        return (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
    }
}
