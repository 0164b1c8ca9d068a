package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.example.utilities.BrushTypes;

/** A round colour swatch of the text colour strip. */
public class ColorsView_List extends View {

    /** The colour of the strip that is shown, and drawn, as a rainbow. */
    public static final int RAINBOW = 0xFF62060F;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorsView_List(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorView(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setShader(mPaint.getColor() == RAINBOW ? rainbow(getWidth()) : null);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }

    /** A rainbow along x, mirrored every length pixels. */
    public static Shader rainbow(float length) {
        return new LinearGradient(0, 0, length, 0, BrushTypes.RAINBOW, null, Shader.TileMode.MIRROR);
    }
}
