/*
 * Shows a photo fitted and centred in the view, with the selected shape outlined in white over it.
 * getCrop draws the shape at full bitmap size and uses SRC_IN so only photo pixels inside it
 * remain. position is a public field with no setter. A pre-draw listener compares it with the
 * value last drawn and invalidates when it differs. Shapes are defined on a 100-unit square and
 * scaled to 95% of the shorter side, centred.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows the photo with a shape outlined over it and cuts the photo to that shape.
 * position: 1 bunny, 2 heart, 3 droplet, 4 circle, 5 rhombus, 6 triangle.
 */
public class CropShapesView extends View {

    /**
     * Read at each draw and crop; any value outside 1-5 gives the triangle.
     */
    public int position = 1;

    /**
     * Starts at 0, so the first pre-draw sees a change from position 1 and invalidates.
     */
    private int mDrawnPosition;
    private Bitmap mBitmap;
    /**
     * Reused by each onDraw to map bitmap coordinates to view coordinates.
     */
    private final Matrix mMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropShapesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(4);
        // position is set from outside: redraw when a frame is drawn after it changed
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning true lets the frame go ahead; the invalidate schedules a further draw
                // with the new shape.
                if (position != mDrawnPosition) {
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setBitmapCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recorded before the null check so a change without a bitmap doesn't keep invalidating.
        mDrawnPosition = position;
        if (mBitmap == null) {
            return;
        }
        // the photo fitted, centred, into the view's current size
        mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        // Built in bitmap coordinates and mapped with the photo's matrix, so the outline lies over
        // the pixels getCrop keeps.
        Path path = shapePath(mBitmap.getWidth(), mBitmap.getHeight());
        path.transform(mMatrix);
        canvas.drawPath(path, mLinePaint);
    }

    /** The photo cut to the shape, transparent outside it. */
    public Bitmap getCrop() {
        // Needs a bitmap set by setBitmapCrop; the result has the photo's full size.
        Bitmap crop = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(crop);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque shape marks where SRC_IN keeps the photo; anti-aliased edges keep partial
        // alpha.
        canvas.drawPath(shapePath(crop.getWidth(), crop.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        return crop;
    }

    /** The shape, drawn on a 100 x 100 square, centred in w x h as large as fits (less a margin). */
    private Path shapePath(int w, int h) {
        Path p = new Path();
        switch (position) {
            case 1: // bunny: head and two ears
                p.addCircle(50, 68, 31, Path.Direction.CW);
                Path ears = new Path();
                ears.addOval(new RectF(24, 0, 45, 54), Path.Direction.CW);
                ears.addOval(new RectF(55, 0, 76, 54), Path.Direction.CW);
                // The union merges head and ears into one outline, so the stroked line shows no
                // overlaps inside.
                p.op(ears, Path.Op.UNION);
                break;
            case 2:
                p.moveTo(50, 24);
                p.cubicTo(40, 2, 0, 4, 2, 36);
                p.cubicTo(4, 62, 36, 78, 50, 100);
                p.cubicTo(64, 78, 96, 62, 98, 36);
                p.cubicTo(100, 4, 60, 2, 50, 24);
                break;
            case 3:
                p.moveTo(50, 0);
                p.cubicTo(50, 0, 15, 42, 15, 65);
                p.cubicTo(15, 85, 30, 100, 50, 100);
                p.cubicTo(70, 100, 85, 85, 85, 65);
                p.cubicTo(85, 42, 50, 0, 50, 0);
                break;
            case 4:
                p.addCircle(50, 50, 50, Path.Direction.CW);
                break;
            case 5:
                p.moveTo(50, 0);
                p.lineTo(100, 50);
                p.lineTo(50, 100);
                p.lineTo(0, 50);
                break;
            default:
                p.moveTo(50, 0);
                p.lineTo(100, 100);
                p.lineTo(0, 100);
                break;
        }
        // Closes the rhombus and triangle back to their start; the circle and oval contours are
        // already closed.
        p.close();
        // E.g. 1000x800 gives side 760, scale 7.6 and offset (120, 20).
        float side = Math.min(w, h) * 0.95f;
        Matrix m = new Matrix();
        m.setScale(side / 100, side / 100);
        m.postTranslate((w - side) / 2, (h - side) / 2);
        p.transform(m);
        return p;
    }
}
