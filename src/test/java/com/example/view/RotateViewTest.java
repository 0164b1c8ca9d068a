/*
 * Gives a RotateView a 300 by 200 red photo inside a 400 by 400 frame. For each of three crop
 * ratios it turns the photo 30 degrees, scales and crops it. Every pixel of croppedBitmap must be
 * opaque red, so no part of the crop may fall outside the turned photo.
 */
package com.example.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RotateViewTest {

    @Test
    public void turnedPhotoStillCoversTheWholeFrame() {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        RotateView v = new RotateView(RuntimeEnvironment.getApplication(), null);
        v.setOriginal(300, 200);
        v.setRectPadding(10);
        v.setPhotoBounds(new RectF(0, 0, 300, 200));
        v.setImageBitmap(photo);
        // A view that is not attached to a window has no size until it is measured and laid out,
        // so both steps use exactly 400 by 400.
        v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 400, 400);
        for (float ratio : new float[]{0, 1, 16f / 9}) {
            v.updateCropRatio(ratio);
            v.rotate(30, new Matrix());
            // The steps run in the order rotate, scaleImage, cropImage, and croppedBitmap is read
            // only after cropImage.
            v.scaleImage();
            v.cropImage();
            Bitmap b = v.croppedBitmap;
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            for (int p : px) {
                // Color.RED is fully opaque, so any transparent or blended pixel fails.
                assertEquals(Color.RED, p);
            }
        }
    }
}
