/*
 * Reuses the parent's paint and drawShape for the brush button image. Colour, alpha, shader and
 * line flag are pushed in through setters, and typepos is set directly by the caller rather than
 * derived from a strip position.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

import com.example.utilities.BrushTypes;

/** The image of the brush button: the current brush in its colour and opacity. */
public class Brush_Type_button extends Brush_Type_List {

    /**
     * 0 draws the free stroke, 1-7 a BrushTypes shape; ignored when the line flag is set.
     */
    public int typepos;
    private boolean mLine, mErase;

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setPaintAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public void setLine(boolean line) {
        mLine = line;
    }

    public void setRainbow(Shader shader) {
        mPaint.setShader(shader);
    }

    public void setErase(boolean erase) {
        mErase = erase;
    }

    public Bitmap Brushbttn(Context context) {
        Bitmap bmp = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The mask filter and dash effect are dropped so the cleared shape has plain edges on the
        // rainbow.
        if (mErase) {
            // as the size indicator shows the eraser: a rainbow that the stroke clears
            GradientDrawable rainbow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, BrushTypes.RAINBOW);
            rainbow.setCornerRadius(5f);
            rainbow.setBounds(0, 0, SIZE, SIZE);
            rainbow.draw(canvas);
            mPaint.setMaskFilter(null);
            mPaint.setPathEffect(null);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        // With CLEAR set, the stroke punches transparent pixels instead of painting.
        drawShape(canvas, typepos, mLine);
        return bmp;
    }
}
