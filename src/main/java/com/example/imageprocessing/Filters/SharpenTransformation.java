package com.example.imageprocessing.Filters;

import android.graphics.Bitmap;

/** Raises each pixel against its four neighbours. */
public class SharpenTransformation {

    public Bitmap perform(Bitmap src) {
        return new ConvolutionMatrix(new int[][]{{0, -1, 0}, {-1, 5, -1}, {0, -1, 0}}, 1, 0).perform(src);
    }
}
