/*
 * Offers the third remembered-colour slot with public names that forward to LastColorsView's
 * package-private setter and getters for colour and opacity.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;

public class LastColorsView_3 extends LastColorsView {

    public LastColorsView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastColorsView3(int color, int opacity, float sat, float val, float hue) {
        setLastColor(color, opacity, sat, val, hue);
    }

    public int getLastColor3() {
        return getLastColor();
    }

    public int getOpqsize3() {
        return getOpacity();
    }
}
