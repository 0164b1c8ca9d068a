/*
 * Lays a crop frame over a photo and keeps the turned photo zoomed so that it covers the frame.
 * setOriginal, setPhotoBounds, setRectPadding and setRectRatio have to come before layout.
 * onSizeChanged reads them to build mBase, which fits mPhotoBounds centred into the padded view,
 * and mPhotoRect, the photo's unturned place on screen. A change of size, ratio or dragged edge
 * reruns calRotate, and applyMatrix combines its zoom with mBase and the angle; rotate only sets
 * the angle until scaleImage runs, and cropImage draws through the same matrix.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the photo under a crop frame. The photo turns about its centre and zooms so that
 * it always covers the frame; cropImage() cuts out what the frame holds.
 */
public class RotateView extends ImageView {

    /**
     * In view pixels: how near an edge a finger must land to grab it, and the least width or
     * height a drag leaves the frame.
     */
    private static final float TOUCH_SLOP = 40, MIN_SIZE = 60;

    public Bitmap croppedBitmap;

    /**
     * Pixel size of the photo itself; cropImage scales the frame by it so that the crop keeps full
     * resolution.
     */
    private int mOrigWidth, mOrigHeight;
    /**
     * mRatio is height over width, with 0 meaning free; mScale is the zoom from calRotate and is
     * never below 1.
     */
    private float mPadding, mRatio, mDegrees, mScale = 1;
    private boolean mRotating;
    private boolean mDragLeft, mDragTop, mDragRight, mDragBottom;
    private RectF mPhotoBounds;
    private final RectF mPhotoRect = new RectF(), mFrame = new RectF();
    private final Matrix mBase = new Matrix();
    /**
     * Not final: rotate() stores the caller's matrix here, and applyMatrix then writes the view's
     * matrix into that same object.
     */
    private Matrix mMatrix = new Matrix();
    private final Paint mDimPaint = new Paint(), mLinePaint = new Paint();

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mDimPaint.setColor(0x99000000);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2);
    }

    public void setOriginal(int w, int h) {
        mOrigWidth = w;
        mOrigHeight = h;
    }

    public void setRectPadding(float padding) {
        mPadding = padding;
    }

    public void setPhotoBounds(RectF bounds) {
        mPhotoBounds = bounds;
    }

    public void setRectRatio(float ratio) {
        mRatio = ratio;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the photo fitted, centred, into the view less the padding
        mBase.setRectToRect(mPhotoBounds, new RectF(mPadding, mPadding, w - mPadding, h - mPadding),
                Matrix.ScaleToFit.CENTER);
        mBase.mapRect(mPhotoRect, mPhotoBounds);
        // The frame must be set before calRotate, which measures its corners.
        updateCropBound();
        calRotate();
    }

    /** Height/width ratio of the frame; 0 is free. */
    public void updateCropRatio(float ratio) {
        setRectRatio(ratio);
        updateCropBound();
        calRotate();
    }

    /** The largest frame of the ratio inside the photo, centred. */
    public void updateCropBound() {
        float w = mPhotoRect.width(), h = mPhotoRect.height();
        // Example: a photo shown 400 by 300. Ratio 1.5 gives 400 x 1.5 = 600 > 300, so a 200 by
        // 300 frame; ratio 0.5 gives 200 ≤ 300, so a 400 by 200 frame.
        if (mRatio > 0) {
            if (w * mRatio > h) {
                w = h / mRatio;
            } else {
                h = w * mRatio;
            }
        }
        mFrame.set(mPhotoRect.centerX() - w / 2, mPhotoRect.centerY() - h / 2,
                mPhotoRect.centerX() + w / 2, mPhotoRect.centerY() + h / 2);
        invalidate();
    }

    public void rotate(float degrees, Matrix matrix) {
        mMatrix = matrix;
        mDegrees = degrees;
        // Turns on the grid; the zoom stays as it was until scaleImage or calRotate runs.
        mRotating = true;
        applyMatrix();
    }

    public void stopRotate() {
        mRotating = false;
        invalidate();
    }

    public void scaleImage() {
        calRotate();
    }

    /** Zooms the turned photo just enough to cover the frame. */
    public void calRotate() {
        double a = Math.toRadians(mDegrees);
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        float halfW = mPhotoRect.width() / 2, halfH = mPhotoRect.height() / 2;
        // Starts at 1 on each run, so the photo is never shown smaller than fitted and a smaller
        // frame lets the zoom fall back.
        mScale = 1;
        for (float x : new float[]{mFrame.left, mFrame.right}) {
            for (float y : new float[]{mFrame.top, mFrame.bottom}) {
                // the frame corner turned back into the photo's own axes
                float dx = x - mPhotoRect.centerX(), dy = y - mPhotoRect.centerY();
                // The zoomed photo covers a corner when its half sizes reach that corner's
                // distances along the photo's own axes. Example: a 400 by 300 photo, a full frame
                // and 90 degrees. The corner at (200, 150) from the centre gives 150 / 200 = 0.75
                // and 200 / 150 ≈ 1.33, so the zoom becomes 1.33.
                mScale = Math.max(mScale, Math.abs(dx * cos + dy * sin) / halfW);
                mScale = Math.max(mScale, Math.abs(dy * cos - dx * sin) / halfH);
            }
        }
        applyMatrix();
    }

    public void reset() {
        mDegrees = 0;
        mScale = 1;
        applyMatrix();
    }

    private void applyMatrix() {
        // Rebuilt from mBase each time, so angle and zoom never pile up across calls; both pivot
        // on the unturned photo's centre.
        mMatrix.set(mBase);
        mMatrix.postRotate(mDegrees, mPhotoRect.centerX(), mPhotoRect.centerY());
        mMatrix.postScale(mScale, mScale, mPhotoRect.centerX(), mPhotoRect.centerY());
        setImageMatrix(mMatrix);
        invalidate();
    }

    /** The photo's pixels inside the frame, at the photo's own resolution. */
    public void cropImage() {
        // Converts view pixels to photo pixels. A photo 400 wide at zoom 1.5 fills 600 view
        // pixels; if the file is 1200 wide, kx is 2 and a 200-wide frame becomes a 400-pixel crop.
        float kx = mOrigWidth / (mPhotoRect.width() * mScale);
        float ky = mOrigHeight / (mPhotoRect.height() * mScale);
        // At least 1 pixel each way, since createBitmap rejects a zero size.
        croppedBitmap = Bitmap.createBitmap(Math.max(1, Math.round(mFrame.width() * kx)),
                Math.max(1, Math.round(mFrame.height() * ky)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);
        // Applied in reverse: a photo pixel goes through the view's matrix, is shifted so the
        // frame's top left lands at 0,0, then is scaled to photo pixels.
        canvas.scale(kx, ky);
        canvas.translate(-mFrame.left, -mFrame.top);
        canvas.concat(mMatrix);
        getDrawable().draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Edges can be dragged only with a free ratio; returning false lets the touch pass on.
        if (mRatio != 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean inX = x > mFrame.left - TOUCH_SLOP && x < mFrame.right + TOUCH_SLOP;
            boolean inY = y > mFrame.top - TOUCH_SLOP && y < mFrame.bottom + TOUCH_SLOP;
            // Example: with the frame's left edge at 100, a finger down at 120 within reach of the
            // frame's height grabs the left edge. Where both sides are in reach, left wins over
            // right and top over bottom; near a corner two edges move.
            mDragLeft = inY && Math.abs(x - mFrame.left) < TOUCH_SLOP;
            mDragRight = inY && !mDragLeft && Math.abs(x - mFrame.right) < TOUCH_SLOP;
            mDragTop = inX && Math.abs(y - mFrame.top) < TOUCH_SLOP;
            mDragBottom = inX && !mDragTop && Math.abs(y - mFrame.bottom) < TOUCH_SLOP;
            // A false answer to ACTION_DOWN means no further event of that gesture comes here.
            return mDragLeft || mDragRight || mDragTop || mDragBottom;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // the dragged edges follow the finger, kept inside the photo
            if (mDragLeft) mFrame.left = Math.max(mPhotoRect.left, Math.min(x, mFrame.right - MIN_SIZE));
            if (mDragRight) mFrame.right = Math.min(mPhotoRect.right, Math.max(x, mFrame.left + MIN_SIZE));
            if (mDragTop) mFrame.top = Math.max(mPhotoRect.top, Math.min(y, mFrame.bottom - MIN_SIZE));
            if (mDragBottom) mFrame.bottom = Math.min(mPhotoRect.bottom, Math.max(y, mFrame.top + MIN_SIZE));
            // The new frame may reach past the turned photo's corners, so the zoom is recomputed.
            calRotate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Dims only what lies outside the frame; restore lifts the clip before the border is
        // drawn.
        canvas.clipOutRect(mFrame);
        canvas.drawPaint(mDimPaint);
        canvas.restore();
        canvas.drawRect(mFrame, mLinePaint);
        if (mRotating) {
            // While turning, lines are drawn at one third and two thirds across, each way.
            for (int i = 1; i < 3; i++) {
                float x = mFrame.left + mFrame.width() * i / 3, y = mFrame.top + mFrame.height() * i / 3;
                canvas.drawLine(x, mFrame.top, x, mFrame.bottom, mLinePaint);
                canvas.drawLine(mFrame.left, y, mFrame.right, y, mLinePaint);
            }
        }
    }
}
