package com.example.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RotateViewTest {

    /** A 300x200 photo, left half red, right half blue, in a 400x400 view with 10 px padding. */
    private RotateView view() {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas c = new Canvas(photo);
        c.clipRect(0, 0, 150, 200);
        c.drawColor(Color.RED);
        RotateView v = new RotateView(RuntimeEnvironment.getApplication(), null);
        v.setOriginal(300, 200);
        v.setRectPadding(10);
        v.setPhotoBounds(new RectF(0, 0, 300, 200));
        v.setImageBitmap(photo);
        v.setImageMatrix(new Matrix());
        v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 400, 400);
        return v;
    }

    private static Bitmap crop(RotateView v) {
        v.cropImage();
        return v.croppedBitmap;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void ratioGivesLargestFrameOfThatShapeAtPhotoResolution() {
        RotateView v = view();
        v.updateCropRatio(1);
        Bitmap b = crop(v);
        assertEquals(200, b.getWidth());
        assertEquals(200, b.getHeight());
        v.updateCropRatio(4f / 3);
        b = crop(v);
        assertEquals(150, b.getWidth());
        assertEquals(200, b.getHeight());
        v.updateCropRatio(9f / 16);
        b = crop(v);
        assertEquals(300, b.getWidth());
        assertEquals(169, b.getHeight());
    }

    @Test
    public void freeFrameDraggedSmallerCropsWhatItHolds() {
        RotateView v = view();
        v.updateCropRatio(0);
        assertEquals(300, crop(v).getWidth());
        // drag the right edge (view x 390) to the middle of the photo
        touch(v, MotionEvent.ACTION_DOWN, 388, 200);
        touch(v, MotionEvent.ACTION_MOVE, 300, 200);
        touch(v, MotionEvent.ACTION_MOVE, 200, 200);
        touch(v, MotionEvent.ACTION_UP, 200, 200);
        Bitmap b = crop(v);
        assertEquals(150, b.getWidth());
        assertEquals(200, b.getHeight());
        for (int x = 0; x < b.getWidth(); x += 7) {
            assertEquals(Color.RED, b.getPixel(x, 100));
        }
    }

    @Test
    public void rotatedPhotoStillCoversTheFrame() {
        RotateView v = view();
        for (float ratio : new float[]{0, 1, 16f / 9}) {
            v.updateCropRatio(ratio);
            v.rotate(30, new Matrix());
            v.scaleImage();
            v.stopRaotae();
            Bitmap b = crop(v);
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            for (int p : px) {
                assertEquals(255, Color.alpha(p));
                assertTrue(Color.red(p) + Color.blue(p) > 250);
            }
        }
        // a quarter turn clockwise puts the red half on top
        v.updateCropRatio(0);
        v.rotate(90, new Matrix());
        v.scaleImage();
        Bitmap b = crop(v);
        assertEquals(Color.RED, b.getPixel(b.getWidth() / 2, 5));
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() / 2, b.getHeight() - 5));
    }
}
