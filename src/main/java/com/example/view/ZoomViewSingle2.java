package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Holds the text panel: two fingers zoom and pan it, one finger goes on to the stickers.
 * A tap that no sticker took (isOutClick still set at its end) calls onClickToHide().
 */
public class ZoomViewSingle2 extends RelativeLayout {

    private static final float MAX_ZOOM = 4f;

    public boolean isOutClick;

    private ZoomViewListener2 mListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mTap;
    // the two fingers and the panel when the pinch began; mStartDistance 0 means not begun
    private float mStartDistance, mStartMidX, mStartMidY, mStartZoom, mStartTransX, mStartTransY;

    public ZoomViewSingle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnZoomViewTouchListener(ZoomViewListener2 listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isOutClick = true;
                mTap = true;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mTap = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    mTap = false;
                }
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // a tapped sticker clears isOutClick through its listener
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mTap && isOutClick) {
            mListener.onClickToHide();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (ev.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP) {
            mStartDistance = 0;
            return true;
        }
        View panel = getChildAt(0);
        float distance = (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
        float midX = (ev.getX(0) + ev.getX(1)) / 2, midY = (ev.getY(0) + ev.getY(1)) / 2;
        if (mStartDistance == 0) {
            mStartDistance = distance;
            mStartMidX = midX;
            mStartMidY = midY;
            mStartZoom = panel.getScaleX();
            mStartTransX = panel.getTranslationX();
            mStartTransY = panel.getTranslationY();
            return true;
        }
        float zoom = Math.max(1f, Math.min(MAX_ZOOM, mStartZoom * distance / mStartDistance));
        panel.setScaleX(zoom);
        panel.setScaleY(zoom);
        // zoomed about its centre; panned only so far that it still covers its own place
        float maxX = panel.getWidth() * (zoom - 1) / 2, maxY = panel.getHeight() * (zoom - 1) / 2;
        panel.setTranslationX(Math.max(-maxX, Math.min(maxX, mStartTransX + midX - mStartMidX)));
        panel.setTranslationY(Math.max(-maxY, Math.min(maxY, mStartTransY + midY - mStartMidY)));
        return true;
    }

    public interface ZoomViewListener2 {
        void onClickToHide();
    }
}
