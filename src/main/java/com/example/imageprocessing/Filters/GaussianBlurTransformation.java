/*
 * Blurs with a 5x5 binomial kernel whose weights sum to 256, so dividing by 256 keeps overall
 * brightness.
 */
package com.example.imageprocessing.Filters;

import android.graphics.Bitmap;

/** 5x5 Gaussian (binomial) blur. */
public class GaussianBlurTransformation {

    public Bitmap perform(Bitmap src) {
        return new ConvolutionMatrix(new int[][]{
                {1, 4, 6, 4, 1},
                {4, 16, 24, 16, 4},
                {6, 24, 36, 24, 6},
                {4, 16, 24, 16, 4},
                {1, 4, 6, 4, 1}}, 256, 0).perform(src);
    }
}
