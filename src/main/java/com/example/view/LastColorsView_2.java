/*
 * Gives public access to LastColorsView's package-private setter and getters for the second
 * remembered-colour slot, so other packages can store and read it.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;

public class LastColorsView_2 extends LastColorsView {

    public LastColorsView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastColorsView2(int color, int opacity, float sat, float val, float hue) {
        setLastColor(color, opacity, sat, val, hue);
    }

    public int getLastColor2() {
        return getLastColor();
    }

    public int getOpqsize2() {
        return getOpacity();
    }
}
