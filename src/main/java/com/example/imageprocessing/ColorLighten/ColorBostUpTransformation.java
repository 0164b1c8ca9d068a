/*
 * Builds a table that scales one colour channel by a percentage and passes it, with identity
 * tables, to ChannelLookup.
 */
package com.example.imageprocessing.ColorLighten;

import android.graphics.Bitmap;

import com.example.imageprocessing.ChannelLookup;

public class ColorBostUpTransformation {

    /** Raises one channel (color 1 red, 2 green, 3 blue) by percent of its value. */
    public Bitmap perform(Bitmap src, int color, int percent) {
        int[] same = new int[256];
        int[] raised = new int[256];
        for (int c = 0; c < 256; c++) {
            same[c] = c;
            // e.g. percent 20: 200 becomes 240 and 230 becomes 276, clamped to 255; a negative
            // percent darkens.
            raised[c] = ChannelLookup.clamp(c * (100 + percent) / 100.0);
        }
        // A color outside 1 to 3 uses the identity table for every channel, giving an unchanged
        // copy.
        return ChannelLookup.perform(src, color == 1 ? raised : same,
                color == 2 ? raised : same, color == 3 ? raised : same);
    }
}
