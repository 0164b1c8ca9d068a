package com.example.imageprocessing.Filters;

import android.graphics.Bitmap;

/** Relief cut along one diagonal, as by a graver; flat areas turn mid-grey. */
public class EngravingTransformation {

    public Bitmap perform(Bitmap src) {
        return new ConvolutionMatrix(new int[][]{{-2, 0, 0}, {0, 2, 0}, {0, 0, 0}}, 1, 128).perform(src);
    }
}
