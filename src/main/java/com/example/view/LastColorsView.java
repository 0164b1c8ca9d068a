/*
 * Keeps one remembered colour with its opacity and the picker's hue, saturation and value. It
 * draws the colour as a filled circle as large as the view allows. setLastColor stores all five
 * values and requests a redraw.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One remembered colour, drawn as a dot with its opacity, and the picker place it came from. */
public class LastColorsView extends View {

    /**
     * Public so callers can restore the picker place; only stored, never used for drawing.
     */
    public float sat, val, hue;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor, mOpacity;

    public LastColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setLastColor(int color, int opacity, float sat, float val, float hue) {
        mColor = color;
        mOpacity = opacity;
        this.sat = sat;
        this.val = val;
        this.hue = hue;
        invalidate();
    }

    int getLastColor() {
        return mColor;
    }

    int getOpacity() {
        return mOpacity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mColor);
        // Called after setColor, so opacity replaces the colour's own alpha.
        mPaint.setAlpha(mOpacity);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
