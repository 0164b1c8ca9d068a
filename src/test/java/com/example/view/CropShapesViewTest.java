package com.example.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropShapesViewTest {

    @Test
    public void eachShapeKeepsItsInsideAndClearsTheCorners() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        CropShapesView v = new CropShapesView(RuntimeEnvironment.getApplication(), null);
        v.setBitmapCrop(photo);
        for (int shape = 1; shape <= 6; shape++) {
            v.position = shape;
            Bitmap b = v.getCrop();
            int w = b.getWidth() - 1, h = b.getHeight() - 1;
            assertEquals("shape " + shape, Color.GREEN, b.getPixel(w / 2, h / 2));
            int[][] corners = {{0, 0}, {w, 0}, {0, h}, {w, h}};
            for (int[] c : corners) {
                assertEquals("shape " + shape, 0, Color.alpha(b.getPixel(c[0], c[1])));
            }
        }
    }
}
