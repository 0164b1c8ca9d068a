/*
 * Scales and moves the first child with two fingers, clamped between 1x and 5x. When a second
 * finger goes down, the pinch's start is recorded: the finger span, the child's scale and the
 * midpoint's offset from the child's translation. Each later two-finger move sets the scale to the
 * start scale times the span ratio and sets the translation so the midpoint keeps that offset.
 * Single-finger events are not intercepted, so they reach the child; zoomreset puts the child back
 * to scale 1 with no translation.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Pinch-zoom and pan of its child with two fingers; one finger goes to the child. */
public class ZoomViewDraw extends FrameLayout {

    private static final float MAX_ZOOM = 5f;

    private ZoomViewListener2 mListener;
    private float mStartSpan, mStartScale, mOffsetX, mOffsetY;

    public interface ZoomViewListener2 {
        void isTwoFingers();
    }

    public ZoomViewDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomViewListener2(ZoomViewListener2 listener) {
        mListener = listener;
    }

    public void zoomreset() {
        View child = getChildAt(0);
        child.setScaleX(1f);
        child.setScaleY(1f);
        child.setTranslationX(0f);
        child.setTranslationY(0f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here takes the gesture from the child from its second finger on, so later
        // moves come to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            startPinch(ev);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            startPinch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() > 1) {
            View child = getChildAt(0);
            // Example: start scale 1 with the span going from 200 to 400 gives 2, while 200 to
            // 2000 gives 10, which is clamped to 5.
            float scale = Math.max(1f, Math.min(MAX_ZOOM, mStartScale * span(ev) / mStartSpan));
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(midX(ev) - mOffsetX);
            child.setTranslationY(midY(ev) - mOffsetY);
        }
        return true;
    }

    private void startPinch(MotionEvent ev) {
        // The listener is told only when the second finger lands, not for a third.
        if (ev.getPointerCount() == 2 && mListener != null) {
            mListener.isTwoFingers();
        }
        View child = getChildAt(0);
        mStartSpan = span(ev);
        mStartScale = child.getScaleX();
        // The offset is the midpoint minus the current translation, so the first move with
        // unchanged fingers leaves the child where it was.
        mOffsetX = midX(ev) - child.getTranslationX();
        mOffsetY = midY(ev) - child.getTranslationY();
    }

    private static float span(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    private static float midX(MotionEvent ev) {
        return (ev.getX(0) + ev.getX(1)) / 2;
    }

    private static float midY(MotionEvent ev) {
        return (ev.getY(0) + ev.getY(1)) / 2;
    }
}
