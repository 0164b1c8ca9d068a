package com.example.imageprocessing.Filters;

import android.graphics.Bitmap;

/** Each pixel becomes the mean of its 3x3 neighbourhood. */
public class AverageSmoothTransformation {

    public Bitmap perform(Bitmap src) {
        return new ConvolutionMatrix(new int[][]{{1, 1, 1}, {1, 1, 1}, {1, 1, 1}}, 9, 0).perform(src);
    }
}
