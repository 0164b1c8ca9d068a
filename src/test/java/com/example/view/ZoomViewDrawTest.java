package com.example.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomViewDrawTest {

    private static MotionEvent event(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDrawsTwoFingersZoom() {
        final int[] twoFingers = new int[1];
        final StringBuilder childGot = new StringBuilder();
        ZoomViewDraw zoom = new ZoomViewDraw(RuntimeEnvironment.getApplication(), null);
        View child = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean onTouchEvent(MotionEvent e) {
                childGot.append(e.getActionMasked()).append(' ');
                return true;
            }
        };
        zoom.addView(child);
        zoom.setZoomViewListener2(new ZoomViewDraw.ZoomViewListener2() {
            public void isTwoFingers() {
                twoFingers[0]++;
            }
        });
        zoom.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        zoom.layout(0, 0, 200, 200);

        zoom.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 80));
        zoom.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 90));
        assertEquals(0, twoFingers[0]);
        zoom.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 110));
        assertEquals(1, twoFingers[0]);
        // the child's stroke is cancelled, the pinch zooms it
        assertEquals("0 2 3 ", childGot.toString());
        zoom.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 80, 120));
        assertEquals(2f, child.getScaleX(), 0.01f);
        assertTrue(child.getScaleY() > 1.9f);

        zoom.zoomreset();
        assertEquals(1f, child.getScaleX(), 0f);
    }
}
