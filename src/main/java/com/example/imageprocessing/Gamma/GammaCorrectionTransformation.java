package com.example.imageprocessing.Gamma;

import android.graphics.Bitmap;

import com.example.imageprocessing.ChannelLookup;

public class GammaCorrectionTransformation {

    /** value 1-100 is the gamma in percent: 100 leaves the image as it is, lower values darken it. */
    public Bitmap perform(Bitmap src, int value) {
        double exponent = 100.0 / value;
        int[] table = new int[256];
        for (int c = 0; c < 256; c++) {
            table[c] = ChannelLookup.clamp(255 * Math.pow(c / 255.0, exponent));
        }
        return ChannelLookup.perform(src, table, table, table);
    }
}
