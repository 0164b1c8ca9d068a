/*
 * Checks the drawing screen: picked colour, opacity, size and brush type, the recent colours,
 * eraser, undo and redo, clear, random and rainbow colours, and zoom. Events go straight to views
 * with zero times and view-local coordinates. seen() renders the masterpiece view, photo and
 * drawing together. It is compared with the photo to prove nothing was drawn, and with the applied
 * output. Cancel or back leaves the photo unchanged and "bitmapapplied" false.
 */
package com.example.fragment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;
import com.example.utilities.TinyDB;
import com.example.view.LastColorsView_1;
import com.example.view.LastColorsView_2;
import com.example.view.LastColorsView_3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bramerel.studio.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaintFragmentTest {

    private final Bitmap photo = photo(200, 300);
    private EditorActivity editor;

    private View view(int id) {
        return editor.findViewById(id);
    }

    /**
     * A single-pointer event at view-local coordinates with zero down and event times.
     */
    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A finger dragged across the photo from (x0, y0) through (xm, ym) to (x1, y1). */
    private void drag(float x0, float y0, float xm, float ym, float x1, float y1) {
        // Sends only three events: down, one move and up. A free brush passes through the middle
        // point, while the straight-line brush joins the ends alone.
        View drawing = view(R.id.drawing);
        touch(drawing, MotionEvent.ACTION_DOWN, x0, y0);
        touch(drawing, MotionEvent.ACTION_MOVE, xm, ym);
        touch(drawing, MotionEvent.ACTION_UP, x1, y1);
    }

    private void line(float y) {
        drag(10, y, 100, y, 190, y);
    }

    /** Picks hue, saturation and value on the picker of the open brush pop-up. */
    private void pick(float hue, float sat, float val) {
        View strip = view(R.id.color_picker_viewHue), square = view(R.id.color_picker_viewSatBri);
        // The hue strip runs from 360 at the top to 0 at the bottom, so hue 120 is tapped two
        // thirds of the way down. Saturation grows to the right on the square, and value falls
        // downward.
        touch(strip, MotionEvent.ACTION_DOWN, 5, (360 - hue) / 360 * strip.getMeasuredHeight());
        touch(square, MotionEvent.ACTION_DOWN, sat * square.getMeasuredWidth(), (1 - val) * square.getMeasuredHeight());
    }

    /** The photo and the drawing as the user sees them (and as Apply renders them). */
    private Bitmap seen() {
        View masterpiece = view(R.id.masterpiece);
        Bitmap seen = Bitmap.createBitmap(masterpiece.getWidth(), masterpiece.getHeight(), Bitmap.Config.ARGB_8888);
        masterpiece.draw(new Canvas(seen));
        return seen;
    }

    /** A finger put down and lifted on a seek bar at fraction of its width. */
    private void slide(int id, float fraction) {
        // A fraction of 0.9 puts the finger at 90% of the bar's width.
        View bar = view(id);
        touch(bar, MotionEvent.ACTION_DOWN, fraction * bar.getWidth(), bar.getHeight() / 2);
        touch(bar, MotionEvent.ACTION_UP, fraction * bar.getWidth(), bar.getHeight() / 2);
    }

    private int image(int id) {
        // The resource the button's drawable came from; this tells the active undo and redo icons
        // from the inactive ones.
        return shadowOf(((ImageButton) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void strokesTakeTheChosenColourOpacitySizeAndBrush() throws Exception {
        editor = openEditor(photo);
        tap(editor, R.id.draw_editor);
        tap(editor, R.id.brush_paint);
        pick(120, 1, 1);
        tap(editor, R.id.brush_paint);
        line(150);
        Bitmap seen = seen();
        // Green on the stroke at y 150, and the red photo still showing 8 px below it at the
        // default size.
        assertEquals(Color.GREEN, seen.getPixel(50, 150));
        assertEquals(Color.GREEN, seen.getPixel(150, 150));
        assertEquals(Color.RED, seen.getPixel(50, 158));

        tap(editor, R.id.brush_paint);
        slide(R.id.brush_seek_size, 0.9f);
        tap(editor, R.id.brush_paint);
        line(250);
        // At size 0.9 the stroke reaches at least 12 px below its line.
        assertEquals(Color.GREEN, seen().getPixel(50, 262));

        tap(editor, R.id.brush_paint);
        // the straight line brush, second in the strip
        View strip = view(R.id.rc_brush_types);
        // x 78 falls on the second brush in this layout.
        touch(strip, MotionEvent.ACTION_DOWN, 78, 26);
        touch(strip, MotionEvent.ACTION_UP, 78, 26);
        pick(60, 1, 1);
        tap(editor, R.id.brush_paint);
        drag(20, 50, 100, 10, 180, 50);
        seen = seen();
        // (100, 50) lies on the straight segment from (20, 50) to (180, 50), so it is yellow. (60,
        // 30) would lie on a path through the middle point (100, 10), and it stays red.
        assertEquals(Color.YELLOW, seen.getPixel(100, 50));
        assertEquals(Color.RED, seen.getPixel(60, 30));

        // the last colours: the most recent first, each once; one of them recalls its colour
        tap(editor, R.id.brush_paint);
        // Only yellow and green were picked, most recent first, so the third slot holds -1.
        assertEquals(Color.YELLOW, ((LastColorsView_1) view(R.id.lastcolor_1)).getLastColor1());
        assertEquals(Color.GREEN, ((LastColorsView_2) view(R.id.lastcolor_2)).getLastColor2());
        assertEquals(-1, ((LastColorsView_3) view(R.id.lastcolor_3)).getLastColor3());
        // Recalling green from the second slot keeps the order of the recent colours.
        tap(editor, R.id.lastcolor_2);
        slide(R.id.v_alpha_slider, 0.5f);
        tap(editor, R.id.brush_paint);
        assertEquals(Color.YELLOW, ((LastColorsView_1) view(R.id.lastcolor_1)).getLastColor1());
        assertEquals(Color.GREEN, ((LastColorsView_2) view(R.id.lastcolor_2)).getLastColor2());
        drag(20, 200, 100, 170, 180, 200);
        // Half-opaque green over red gives about 0x80 in both the red and green channels, within
        // 2.
        int blend = seen().getPixel(50, 200);
        assertEquals(0x80, Color.red(blend), 2);
        assertEquals(0x80, Color.green(blend), 2);

        tap(editor, R.id.apply_draw);
        Bitmap applied = shown(editor, R.id.img_editor);
        assertEquals(Color.GREEN, applied.getPixel(150, 150));
        assertEquals(Color.YELLOW, applied.getPixel(100, 50));
        assertEquals(blend, applied.getPixel(50, 200));
        // The right half of the photo, untouched at (150, 30), is still blue.
        assertEquals(Color.BLUE, applied.getPixel(150, 30));
        assertTrue(new TinyDB(editor).getBoolean("bitmapapplied"));
    }

    @Test
    public void eraserUndoRedoClearRandomAndRainbow() throws Exception {
        editor = openEditor(photo);
        tap(editor, R.id.draw_editor);
        String empty = editor.getString(R.string.emptycanvas);
        tap(editor, R.id.brush_paint);
        tap(editor, R.id.eraser);
        assertEquals(empty, ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees only the toast from clear.
        ShadowToast.reset();
        tap(editor, R.id.clear_paint);
        tap(editor, R.id.lay_clear_draw_paint);
        assertEquals(empty, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // a finger on the photo closes the pop-up and draws nothing
        line(150);
        assertEquals(View.INVISIBLE, view(R.id.clear_paint_dialog).getVisibility());
        assertTrue(photo.sameAs(seen()));
        idle(100);

        line(150);
        assertEquals(Color.BLACK, seen().getPixel(50, 150));
        // One stroke makes undo active. Undo turns redo active and undo inactive, and redo swaps
        // them back.
        assertEquals(R.drawable.undo_active, image(R.id.paint_undo));
        tap(editor, R.id.paint_undo);
        assertTrue(photo.sameAs(seen()));
        assertEquals(R.drawable.undo, image(R.id.paint_undo));
        assertEquals(R.drawable.redo_active, image(R.id.paint_redo));
        tap(editor, R.id.paint_redo);
        assertEquals(Color.BLACK, seen().getPixel(50, 150));
        assertEquals(R.drawable.undo_active, image(R.id.paint_undo));
        assertEquals(R.drawable.redo, image(R.id.paint_redo));

        // the eraser shows the photo again, already while the finger moves
        tap(editor, R.id.brush_paint);
        tap(editor, R.id.eraser);
        slide(R.id.brush_seek_size, 0.9f);
        tap(editor, R.id.brush_paint);
        View drawing = view(R.id.drawing);
        touch(drawing, MotionEvent.ACTION_DOWN, 10, 150);
        touch(drawing, MotionEvent.ACTION_MOVE, 190, 150);
        // Mid-stroke, before the finger lifts, the erased path already shows the red photo.
        assertEquals(Color.RED, seen().getPixel(50, 150));
        touch(drawing, MotionEvent.ACTION_UP, 190, 150);
        assertTrue(photo.sameAs(seen()));

        tap(editor, R.id.brush_paint);
        // Tapping eraser again turns it off, so the next line is drawn with the brush.
        tap(editor, R.id.eraser);
        tap(editor, R.id.brush_paint);
        line(150);
        tap(editor, R.id.clear_paint);
        tap(editor, R.id.lay_clear_draw_paint);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the clear dialog empties the drawing and leaves undo inactive.
        idle(100);
        assertTrue(photo.sameAs(seen()));
        assertEquals(R.drawable.undo, image(R.id.paint_undo));

        tap(editor, R.id.brush_paint);
        tap(editor, R.id.random);
        tap(editor, R.id.brush_paint);
        line(150);
        int random = seen().getPixel(50, 150);
        // The random colour differs from both the default black and the red photo underneath.
        assertNotEquals(Color.BLACK, random);
        assertNotEquals(Color.RED, random);
        tap(editor, R.id.brush_paint);
        tap(editor, R.id.rainbow);
        tap(editor, R.id.brush_paint);
        line(250);
        Bitmap seen = seen();
        // The rainbow stroke's colour differs at x 20, 100 and 180.
        assertNotEquals(seen.getPixel(20, 250), seen.getPixel(100, 250));
        assertNotEquals(seen.getPixel(100, 250), seen.getPixel(180, 250));

        tap(editor, R.id.apply_draw);
        assertTrue(seen.sameAs(shown(editor, R.id.img_editor)));
    }

    /** A touch of fingers at (x, 150), (x', 150) ... on the zoom view. */
    private static MotionEvent fingers(int action, float... xs) {
        // One pointer per x, all at y 150, with ids from 0 upward.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 150;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDrawsTwoZoomAndCancelOrBackGiveBackThePhoto() throws Exception {
        editor = openEditor(photo);
        tap(editor, R.id.draw_editor);
        ViewGroup zoom = (ViewGroup) view(R.id.layout_paint);
        View zoomed = zoom.getChildAt(0);
        // a second finger drops the stroke in progress and zooms
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 130));
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 200));
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 240));
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 240));
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 100));
        assertEquals(2f, zoomed.getScaleX(), 0.01f);
        assertTrue(photo.sameAs(seen()));
        tap(editor, R.id.clear_paint);
        // Resets the zoom to a scale of exactly 1.
        tap(editor, R.id.lay_clear_zoom_paint);
        assertEquals(1f, zoomed.getScaleX(), 0f);
        // one finger on the zoom view reaches the drawing (at 60, 54 in it on this screen)
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 70));
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 160));
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 250));
        assertEquals(Color.BLACK, seen().getPixel(50, 96));

        tap(editor, R.id.cancel_draw);
        assertTrue(photo.sameAs(shown(editor, R.id.img_editor)));
        tap(editor, R.id.draw_editor);
        line(150);
        back(editor);
        assertTrue(photo.sameAs(shown(editor, R.id.img_editor)));
        assertFalse(new TinyDB(editor).getBoolean("bitmapapplied"));
    }
}
