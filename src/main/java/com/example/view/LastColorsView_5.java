/*
 * Renames the inherited last-colour calls with a 5 suffix: setLastColorsView5 passes its five
 * arguments straight to setLastColor, and the getters return getLastColor and getOpacity as they
 * are.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;

public class LastColorsView_5 extends LastColorsView {

    public LastColorsView_5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastColorsView5(int color, int opacity, float sat, float val, float hue) {
        setLastColor(color, opacity, sat, val, hue);
    }

    public int getLastColor5() {
        return getLastColor();
    }

    public int getOpqsize5() {
        return getOpacity();
    }
}
