package com.example.imageprocessing;

import android.graphics.Bitmap;

/** Maps every pixel's red, green and blue through 256-entry tables; alpha is kept. */
public final class ChannelLookup {

    private ChannelLookup() {
    }

    public static Bitmap perform(Bitmap src, int[] red, int[] green, int[] blue) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000) | (red[(p >> 16) & 0xFF] << 16)
                    | (green[(p >> 8) & 0xFF] << 8) | blue[p & 0xFF];
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Rounds to the nearest channel value within 0-255. */
    public static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
