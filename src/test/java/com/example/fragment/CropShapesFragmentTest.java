/*
 * Checks that cancel or back after picking a shape keeps the photo and leaves "bitmapapplied"
 * false. Each of six shapes is then applied to the original photo. The centre pixel must be kept
 * and all four corners made fully transparent.
 */
package com.example.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;
import com.example.utilities.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bramerel.studio.TestApp.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CropShapesFragmentTest {

    @Test
    public void cutsThePhotoToEachShape() throws Exception {
        Bitmap photo = photo(200, 300);
        EditorActivity editor = openEditor(photo);
        for (int leave = 0; leave < 2; leave++) {
            tap(editor, R.id.crop_shapes_editor);
            tap(editor, R.id.crops_heart);
            if (leave == 0) tap(editor, R.id.cancel_crops); else back(editor);
            assertTrue(photo.sameAs(shown(editor, R.id.img_editor)));
        }
        assertFalse(new TinyDB(editor).getBoolean("bitmapapplied"));

        int[] shapes = {R.id.crops_bunny, R.id.crops_heart, R.id.crops_droplet, R.id.crops_circle, R.id.crops_rhombus, R.id.crops_traingle};
        for (int shape : shapes) {
            // A fresh editor per shape, so each shape cuts the original photo rather than the
            // previous cut.
            editor = openEditor(photo);
            tap(editor, R.id.crop_shapes_editor);
            tap(editor, shape);
            tap(editor, R.id.apply_crops);
            Bitmap b = shown(editor, R.id.img_editor);
            assertEquals(photo.getPixel(100, 150), b.getPixel(100, 150));
            // The four corner pixels of the 200x300 photo lie outside every shape and must have
            // alpha 0.
            for (int[] c : new int[][]{{0, 0}, {199, 0}, {0, 299}, {199, 299}}) {
                assertEquals(0, Color.alpha(b.getPixel(c[0], c[1])));
            }
        }
        assertTrue(new TinyDB(editor).getBoolean("bitmapapplied"));
    }
}
