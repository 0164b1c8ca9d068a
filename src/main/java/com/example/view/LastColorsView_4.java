/*
 * Renames the inherited last-colour calls with a 4 suffix: setLastColorsView4 hands its five
 * arguments to setLastColor unchanged, and the two getters return getLastColor and getOpacity.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;

public class LastColorsView_4 extends LastColorsView {

    public LastColorsView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastColorsView4(int color, int opacity, float sat, float val, float hue) {
        setLastColor(color, opacity, sat, val, hue);
    }

    public int getLastColor4() {
        return getLastColor();
    }

    public int getOpqsize4() {
        return getOpacity();
    }
}
