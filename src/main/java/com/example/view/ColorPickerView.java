/*
 * Fills the view with two gradients multiplied together. One runs white to black from top to
 * bottom, the other white to the pure hue from left to right. setHue stores the hue and requests a
 * redraw.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** The saturation (left to right) and value (1 at the top) square of one hue. */
public class ColorPickerView extends View {

    private final Paint mPaint = new Paint();
    private float mHue;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHue(float hue) {
        mHue = hue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shaders are rebuilt each draw so they follow the view's current size.
        Shader value = new LinearGradient(0, 0, 0, getHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(0, 0, getWidth(), 0, Color.WHITE,
                Color.HSVToColor(new float[]{mHue, 1f, 1f}), Shader.TileMode.CLAMP);
        // Multiply gives the pure hue at the top right, white at the top left and black along the
        // bottom.
        mPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
