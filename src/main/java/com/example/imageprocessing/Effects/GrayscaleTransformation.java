/*
 * Gives every channel the same weighted sum 0.299 r + 0.587 g + 0.114 b, e.g. (200,100,50) becomes
 * 124 in all three.
 */
package com.example.imageprocessing.Effects;

/** Every channel becomes the pixel's luminance. */
public class GrayscaleTransformation extends EffectTransformation {

    public GrayscaleTransformation() {
        super(new float[]{
                0.299f, 0.587f, 0.114f, 0,
                0.299f, 0.587f, 0.114f, 0,
                0.299f, 0.587f, 0.114f, 0});
    }
}
