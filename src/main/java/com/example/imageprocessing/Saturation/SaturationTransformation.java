/*
 * Changes saturation per pixel. A weighted grey is computed for each pixel, and each channel's
 * distance from that grey is scaled by a fixed-point factor. The result is clamped to 0-255 and
 * the alpha is kept.
 */
package com.example.imageprocessing.Saturation;

import android.graphics.Bitmap;

import com.example.imageprocessing.ChannelLookup;

public class SaturationTransformation {

    /** value 0-100, 50 leaves the image as it is; moves each colour (value - 50)% away from its grey. */
    public Bitmap perform(Bitmap src, int value) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        // E.g. value 50 gives 256 (unchanged), 0 gives 128 (half), 100 gives 384 (one and a half).
        int scale = (50 + value) * 256 / 100; // 8-bit fixed point, 256 is 1
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            // The weights sum to 256, so the shift gives a weighted average in 0-255.
            int grey = (r * 77 + g * 150 + b * 29) >> 8;
            // The arithmetic shift floors negative products; e.g. distance -1 with scale 128 gives
            // -128 >> 8 = -1.
            r = ChannelLookup.clamp(grey + ((r - grey) * scale >> 8));
            g = ChannelLookup.clamp(grey + ((g - grey) * scale >> 8));
            b = ChannelLookup.clamp(grey + ((b - grey) * scale >> 8));
            pixels[i] = (p & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
