package com.example.imageprocessing.Effects;

/** Builds the colour matrices that EffectTransformation applies. */
public class EffectCreator {

    /** A colour channel, as its weights on red, green and blue. */
    public enum ColorToneIntensity {
        RED(1, 0, 0), GREEN(0, 1, 0), BLUE(0, 0, 1);

        final float r, g, b;

        ColorToneIntensity(float r, float g, float b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }
    }

    /**
     * Returns a 3x4 colour matrix (rows red, green, blue: three weights and an offset): the
     * 3x3 mix, with depth taken off the named channel to deepen the tone (sepia: less blue).
     */
    public static float[] extractEffect(float[] mix3x3, ColorToneIntensity tone, short depth) {
        return new float[]{
                mix3x3[0], mix3x3[1], mix3x3[2], -depth * tone.r,
                mix3x3[3], mix3x3[4], mix3x3[5], -depth * tone.g,
                mix3x3[6], mix3x3[7], mix3x3[8], -depth * tone.b};
    }
}
