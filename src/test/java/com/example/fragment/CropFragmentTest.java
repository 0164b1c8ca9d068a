/*
 * Checks the crop screen on one editor, so each apply works on the previous result. Leaving by
 * cancel or by back keeps the photo and leaves "bitmapapplied" false. A rotation of 90 turns the
 * photo a quarter clockwise. Dragging the frame's edges crops freely. Each ratio button cuts the
 * largest frame of its proportions.
 */
package com.example.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;
import com.example.utilities.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bramerel.studio.TestApp.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CropFragmentTest {

    @Test
    public void cropsToARatioOrTheDraggedFrameAndTurnsThePhoto() throws Exception {
        Bitmap photo = photo(200, 300);
        EditorActivity editor = openEditor(photo);
        // Runs twice: the first pass leaves with cancel, the second with back.
        for (int leave = 0; leave < 2; leave++) {
            tap(editor, R.id.crop_editor);
            tap(editor, R.id.btn_1_1);
            ((SeekBar) editor.findViewById(R.id.crop_seek_rotate)).setProgress(45);
            if (leave == 0) tap(editor, R.id.cancel_crop); else back(editor);
            assertTrue(photo.sameAs(shown(editor, R.id.img_editor)));
        }
        assertFalse(new TinyDB(editor).getBoolean("bitmapapplied"));

        // a quarter turn clockwise puts the left (red) half on top, the right (blue) half below
        tap(editor, R.id.crop_editor);
        ((SeekBar) editor.findViewById(R.id.crop_seek_rotate)).setProgress(90);
        tap(editor, R.id.apply_crop);
        Bitmap b = shown(editor, R.id.img_editor);
        // Samples 3 px in from the top and bottom edges, at the centre column.
        assertEquals(Color.RED, b.getPixel(b.getWidth() / 2, 3));
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() / 2, b.getHeight() - 3));
        assertTrue(new TinyDB(editor).getBoolean("bitmapapplied"));

        // free: the top edge dragged off the photo stays on it; the bottom edge dragged to the middle
        tap(editor, R.id.crop_editor);
        ImageView view = (ImageView) editor.findViewById(R.id.rotate);
        // The image matrix maps the bitmap's corners into view coordinates, so the drags start
        // exactly on the photo's top and bottom edges.
        float[] corners = {0, 0, b.getWidth(), b.getHeight()};
        view.getImageMatrix().mapPoints(corners);
        // The top edge is dragged to y 0, above the photo. The asserted size shows the frame is
        // held on the photo.
        drag(view, view.getWidth() / 2f, corners[1], 0);
        drag(view, view.getWidth() / 2f, corners[3], view.getHeight() / 2f);
        tap(editor, R.id.apply_crop);
        b = shown(editor, R.id.img_editor);
        assertEquals(133, b.getWidth());
        assertEquals(100, b.getHeight());
        // A pixel near the bottom of the kept top part is still red.
        assertEquals(Color.RED, b.getPixel(66, 97));

        // each ratio cuts the largest frame of its proportions
        int[] ratios = {R.id.btn_1_1, R.id.btn_3_4, R.id.btn_4_3, R.id.btn_9_16, R.id.btn_16_9};
        // Width and height pairs, one pair per ratio, each cut from the previous result. From
        // 133x100, 1:1 gives 100x100, and 3:4 then gives 75x100. 4:3 gives 75x56, 9:16 gives
        // 31x56, and 16:9 gives 31x17.
        int[] sizes = {100, 100, 75, 100, 75, 56, 31, 56, 31, 17};
        for (int i = 0; i < ratios.length; i++) {
            tap(editor, R.id.crop_editor);
            tap(editor, ratios[i]);
            tap(editor, R.id.apply_crop);
            b = shown(editor, R.id.img_editor);
            assertEquals(sizes[2 * i], b.getWidth());
            assertEquals(sizes[2 * i + 1], b.getHeight());
        }
    }

    private static void drag(View view, float x, float fromY, float toY) {
        // Sent straight to the view, in its own coordinates, with zero times.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
