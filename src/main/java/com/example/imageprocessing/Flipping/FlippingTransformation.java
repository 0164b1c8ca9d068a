/*
 * Builds a new bitmap by copying each pixel from the mirrored row or column that value selects.
 */
package com.example.imageprocessing.Flipping;

import android.graphics.Bitmap;

public class FlippingTransformation {

    /** 1 flips the image upside down, 3 mirrors it left to right, 2 and 4 give a plain copy. */
    public Bitmap perform(Bitmap src, int value) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        int[] flipped = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            // For value 1, output row y reads source row height - 1 - y.
            int row = (value == 1 ? height - 1 - y : y) * width;
            for (int x = 0; x < width; x++) {
                // For value 3, column x reads width - 1 - x; e.g. width 4, x 0 reads column 3.
                flipped[y * width + x] = pixels[row + (value == 3 ? width - 1 - x : x)];
            }
        }
        return Bitmap.createBitmap(flipped, width, height, Bitmap.Config.ARGB_8888);
    }
}
