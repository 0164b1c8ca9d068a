/*
 * Zooms and pans its first child through the child's scale and translation, leaving layout
 * untouched. Every event goes to a ScaleGestureDetector, which keeps the zoom between 1 and 4, and
 * one-finger moves pan. Each change passes through pan, which keeps the scaled child covering its
 * own unscaled place.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/** Pinch-zoom and pan of its one child. */
public class ZoomViewSingle extends FrameLayout {

    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private float mZoom = 1f;
    private float mLastX, mLastY;

    public ZoomViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mZoom = Math.max(1f, Math.min(mZoom * detector.getScaleFactor(), MAX_ZOOM));
                getChildAt(0).setScaleX(mZoom);
                getChildAt(0).setScaleY(mZoom);
                // A zero pan reclamps the translation, since zooming out narrows the allowed
                // range.
                pan(0, 0);
                return true;
            }
        });
    }

    public float getZoom() {
        return mZoom;
    }

    public void resetZoom() {
        mZoom = 1f;
        View child = getChildAt(0);
        child.setScaleX(1f);
        child.setScaleY(1f);
        child.setTranslationX(0);
        child.setTranslationY(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Moves with two fingers only zoom; the detector handles them.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            pan(event.getX() - mLastX, event.getY() - mLastY);
        }
        // when the first finger lifts, the other one goes on from where it is
        int finger = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // Recorded on every event, ACTION_DOWN included, so the first move pans from where the
        // finger landed. An ACTION_POINTER_UP event still lists the lifting pointer, hence index 1
        // when index 0 lifts.
        mLastX = event.getX(finger);
        mLastY = event.getY(finger);
        return true;
    }

    /** Moves the child by dx, dy, keeping the zoomed child over its own place. */
    private void pan(float dx, float dy) {
        View child = getChildAt(0);
        // The child scales about its centre, so each side grows by half the extra size: 400 wide
        // at zoom 2 allows ±200, and at zoom 1 no movement.
        float maxX = child.getWidth() * (mZoom - 1) / 2;
        float maxY = child.getHeight() * (mZoom - 1) / 2;
        child.setTranslationX(Math.max(-maxX, Math.min(child.getTranslationX() + dx, maxX)));
        child.setTranslationY(Math.max(-maxY, Math.min(child.getTranslationY() + dy, maxY)));
    }
}
