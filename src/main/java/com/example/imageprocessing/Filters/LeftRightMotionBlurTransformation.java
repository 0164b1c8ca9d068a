package com.example.imageprocessing.Filters;

import android.graphics.Bitmap;

/** Blur along the rows only, as of a sideways movement. */
public class LeftRightMotionBlurTransformation {

    public Bitmap perform(Bitmap src) {
        return new ConvolutionMatrix(new int[][]{{1, 1, 1, 1, 1, 1, 1, 1, 1}}, 9, 0).perform(src);
    }
}
