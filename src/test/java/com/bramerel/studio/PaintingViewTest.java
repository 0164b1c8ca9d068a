package com.bramerel.studio;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaintingViewTest {

    private PaintingView view;
    private final boolean[] able = new boolean[2]; // undo, redo as last reported

    @Before
    public void setUp() {
        view = new PaintingView(RuntimeEnvironment.getApplication(), null);
        view.setOnPaintTouchListener(new PaintingView.OnPaintTouchListener() {
            public void onPaintClickUpdate() {
            }

            public void updateUndo(boolean isAbleToUndo) {
                able[0] = isAbleToUndo;
            }

            public void updateRedo(boolean isAbleToRedo) {
                able[1] = isAbleToRedo;
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.setbrushTypeView(0);
        view.setBrushSize(30f);
        view.setColor(Color.RED);
    }

    private void touch(int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50, 0));
    }

    private void drag() {
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 90);
        touch(MotionEvent.ACTION_UP, 90);
    }

    /** The view drawn over a blue photo: the colour at the middle of the stroke. */
    private int middle() {
        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        view.draw(new Canvas(bmp));
        return bmp.getPixel(50, 50);
    }

    @Test
    public void strokeUndoRedo() {
        view.isDraw = false;
        drag();
        assertEquals(Color.BLUE, middle());
        assertEquals(0, view.historyCount);

        view.isDraw = true;
        drag();
        assertEquals(Color.RED, middle());
        assertEquals(1, view.historyCount);
        assertEquals("[true, false]", java.util.Arrays.toString(able));

        view.undo();
        assertEquals(Color.BLUE, middle());
        assertEquals(0, view.historyCount);
        assertEquals("[false, true]", java.util.Arrays.toString(able));

        view.redo();
        assertEquals(Color.RED, middle());
        assertEquals(1, view.historyCount);
        assertEquals("[true, false]", java.util.Arrays.toString(able));
    }

    @Test
    public void eraseShowsThePhotoAndClearEmpties() {
        drag();
        view.setErase(true);
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 90);
        assertEquals(Color.BLUE, middle()); // while the finger is still down
        touch(MotionEvent.ACTION_UP, 90);
        assertEquals(Color.BLUE, middle());
        assertEquals(2, view.historyCount);

        view.setErase(false);
        view.undo();
        assertEquals(Color.RED, middle());
        view.clearDrawing();
        assertEquals(Color.BLUE, middle());
        assertEquals(0, view.historyCount);
        assertEquals("[false, false]", java.util.Arrays.toString(able));
    }
}
