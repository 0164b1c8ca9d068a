package com.example.utilities;

import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;

/**
 * The 30 brushes of the brush strip: five rows of six, one mask filter per row; in each
 * row a free stroke, a straight line, three shapes and a dashed free stroke.
 */
public class BrushTypesArray {

    private static final MaskFilter[] ROWS = {
            null,
            new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL),
            new BlurMaskFilter(8f, BlurMaskFilter.Blur.SOLID),
            new BlurMaskFilter(10f, BlurMaskFilter.Blur.OUTER),
            new EmbossMaskFilter(new float[]{1f, 1f, 1f}, 0.4f, 6f, 3.5f)
    };
    private static final MaskFilter[] MASKS = new MaskFilter[ROWS.length * 6];

    static {
        for (int i = 0; i < MASKS.length; i++) {
            MASKS[i] = ROWS[i / 6];
        }
    }

    public MaskFilter[] getMask() {
        return MASKS;
    }

    /** The shape of brush pos: 0 a free stroke, 1-7 a BrushTypes shape. */
    public static int getType(int pos) {
        int slot = pos % 6;
        return slot >= 2 && slot <= 4 ? 1 + (pos / 6 * 3 + slot - 2) % 7 : 0;
    }

    public static boolean isLine(int pos) {
        return pos % 6 == 1;
    }
}
