package com.example.imageprocessing.Filters;

import android.graphics.Bitmap;

/** Soft relief that keeps the colours: the kernel sums to one. */
public class RomanticEmbossTransformation {

    public Bitmap perform(Bitmap src) {
        return new ConvolutionMatrix(new int[][]{{-1, -1, 0}, {-1, 1, 1}, {0, 1, 1}}, 1, 0).perform(src);
    }
}
