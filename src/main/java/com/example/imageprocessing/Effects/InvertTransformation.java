package com.example.imageprocessing.Effects;

/** The negative: every channel becomes 255 minus itself. */
public class InvertTransformation extends EffectTransformation {

    public InvertTransformation() {
        super(new float[]{
                -1, 0, 0, 255,
                0, -1, 0, 255,
                0, 0, -1, 255});
    }
}
