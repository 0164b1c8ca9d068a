package com.example.imageprocessing.Filters;

import android.graphics.Bitmap;

/** Relief from the differences to the diagonal neighbours; flat areas turn mid-grey. */
public class EmbossTransformation {

    public Bitmap perform(Bitmap src) {
        return new ConvolutionMatrix(new int[][]{{-1, 0, -1}, {0, 4, 0}, {-1, 0, -1}}, 1, 128).perform(src);
    }
}
