package com.example.imageprocessing.Contrast;

import android.graphics.Bitmap;

import com.example.imageprocessing.ChannelLookup;

public class ContrastTransformation {

    /** value 0-100, 50 leaves the image as it is; stretches (above) or squeezes (below) each channel around mid-grey. */
    public Bitmap perform(Bitmap src, int value) {
        double contrast = Math.pow((50 + value) / 100.0, 2);
        int[] table = new int[256];
        for (int c = 0; c < 256; c++) {
            table[c] = ChannelLookup.clamp((c - 127.5) * contrast + 127.5);
        }
        return ChannelLookup.perform(src, table, table, table);
    }
}
