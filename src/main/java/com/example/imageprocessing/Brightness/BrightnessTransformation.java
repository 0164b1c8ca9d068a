package com.example.imageprocessing.Brightness;

import android.graphics.Bitmap;

import com.example.imageprocessing.ChannelLookup;

public class BrightnessTransformation {

    /** value 0-100, 50 leaves the image as it is; adds (value - 50)% of full white to each channel. */
    public Bitmap perform(Bitmap src, int value) {
        double offset = (value - 50) * 255 / 100.0;
        int[] table = new int[256];
        for (int c = 0; c < 256; c++) {
            table[c] = ChannelLookup.clamp(c + offset);
        }
        return ChannelLookup.perform(src, table, table, table);
    }
}
