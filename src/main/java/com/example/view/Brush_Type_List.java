/*
 * Draws one brush preview into a 70-pixel square bitmap. drawBrush sets the theme text colour and
 * derives shape and line flag from the strip position via BrushTypesArray. drawShape then builds
 * and strokes the path. The mask filter and dash effect stay on the shared paint between calls, so
 * callers set them before each drawBrush.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import com.bramerel.studio.R;
import com.example.utilities.BrushTypes;
import com.example.utilities.BrushTypesArray;

/** The preview image of a brush of the brush strip. */
public class Brush_Type_List {

    /**
     * Side of the preview bitmap; the drawn paths keep a 14-pixel margin inside it.
     */
    static final int SIZE = 70;

    /**
     * Package-visible so the button subclass changes colour, alpha, shader and xfermode on this
     * same paint.
     */
    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BrushTypes mBrushTypes = new BrushTypes();

    public Brush_Type_List() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6f);
    }

    public void setDashEffect(DashPathEffect dash) {
        mPaint.setPathEffect(dash);
    }

    public void setMFilter(MaskFilter filter) {
        mPaint.setMaskFilter(filter);
    }

    public Bitmap drawBrush(Context context, int position) {
        // Only the colour is reset per call; the mask filter and dash effect keep their last
        // values.
        mPaint.setColor(ContextCompat.getColor(context, R.color.textColorPrimary));
        Bitmap bmp = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        drawShape(new Canvas(bmp), BrushTypesArray.getType(position), BrushTypesArray.isLine(position));
        return bmp;
    }

    /** Draws a straight line, a free stroke (typepos 0) or brush shape typepos across a SIZE square. */
    void drawShape(Canvas canvas, int typepos, boolean isLine) {
        Path path = new Path();
        if (isLine) {
            path.moveTo(14f, 56f);
            path.lineTo(56f, 14f);
        } else if (typepos == 0) {
            path.moveTo(12f, 35f);
            path.cubicTo(30f, 65f, 40f, 5f, 58f, 35f);
        } else {
            // The shape is built at the origin with size 20, then its bounds are fitted, centred,
            // into the 14-56 square, so its own size doesn't matter.
            mBrushTypes.addShape(path, typepos, 20f, 0f, 0f);
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            Matrix fit = new Matrix();
            fit.setRectToRect(bounds, new RectF(14f, 14f, 56f, 56f), Matrix.ScaleToFit.CENTER);
            path.transform(fit);
        }
        canvas.drawPath(path, mPaint);
    }
}
