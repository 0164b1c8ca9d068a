/*
 * Crops a green 200 by 200 photo with each of six shapes and checks alpha at four fixed points.
 * Alpha must be 255 where the shape keeps the photo and 0 where it cuts it away.
 */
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
    public void eachShapeKeepsItsOwnOutline() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        CropShapesView v = new CropShapesView(RuntimeEnvironment.getApplication(), null);
        v.setBitmapCrop(photo);
        // top middle, upper left, bottom left corner, middle left; kept (1) by bunny, heart, droplet, circle, rhombus, triangle
        int[][] points = {{105, 25}, {58, 39}, {24, 185}, {24, 90}};
        // Character i of a shape's string stands for point i. Shape 2's "0101" keeps (58,39) and
        // (24,90) and clears the other two points.
        String[] kept = {"0100", "0101", "1000", "1101", "1001", "1010"};
        for (int shape = 1; shape <= 6; shape++) {
            // Setting position directly picks the shape that getCrop then cuts out.
            v.position = shape;
            Bitmap b = v.getCrop();
            for (int i = 0; i < points.length; i++) {
                assertEquals("shape " + shape + " point " + i, kept[shape - 1].charAt(i) == '1' ? 255 : 0,
                        Color.alpha(b.getPixel(points[i][0], points[i][1])));
            }
        }
    }
}
