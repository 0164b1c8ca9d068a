/*
 * Renames the inherited last-colour calls with a 6 suffix: setLastColorsView6 forwards colour,
 * opacity and the three floats to setLastColor, and the getters return getLastColor and getOpacity
 * unchanged.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;

public class LastColorsView_6 extends LastColorsView {

    public LastColorsView_6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastColorsView6(int color, int opacity, float sat, float val, float hue) {
        setLastColor(color, opacity, sat, val, hue);
    }

    public int getLastColor6() {
        return getLastColor();
    }

    public int getOpqsize6() {
        return getOpacity();
    }
}
