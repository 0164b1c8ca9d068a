package com.example.imageprocessing.Filters;

import android.graphics.Bitmap;

/** Light smoothing: the centre pixel weighs more than its neighbours. */
public class SmoothTransformation {

    public Bitmap perform(Bitmap src) {
        return new ConvolutionMatrix(new int[][]{{1, 1, 1}, {1, 5, 1}, {1, 1, 1}}, 13, 0).perform(src);
    }
}
