/*
 * Exposes the package-private setter and getters of LastColorsView under public names, so code
 * outside the package can fill and read this remembered-colour slot.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;

public class LastColorsView_1 extends LastColorsView {

    public LastColorsView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastColorsView1(int color, int opacity, float sat, float val, float hue) {
        setLastColor(color, opacity, sat, val, hue);
    }

    public int getLastColor1() {
        return getLastColor();
    }

    public int getOpqsize1() {
        return getOpacity();
    }
}
