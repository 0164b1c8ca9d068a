/*
 * Drives the editor's add-text panel through Robolectric and checks the applied photo pixel by
 * pixel. Each test calls open() first, which fills the shared editor and panel fields that
 * touch(), drag() and deleteSticker() rely on. Touches go to the window's decor view, so they pass
 * down the whole view tree. Text placement is checked by finding the bounding box of a known ink
 * colour in the output. The delete mark is found the same way, by searching a sticker's own
 * drawing for red.
 */
package com.example.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;
import com.example.utilities.TinyDB;
import com.example.view.TextStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.bramerel.studio.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddTextFragmentTest {

    /**
     * Opaque colour that the first test expects colour item 5 to give. bounds() matches it
     * exactly, so anti-aliased edge pixels of the text are not counted.
     */
    private static final int PURPLE = 0xFF9C27B0;
    /**
     * Built per test instance. It is both the editor's input and the reference for every pixel
     * outside the text.
     */
    private final Bitmap photo = photo(200, 300);
    private EditorActivity editor;
    private ViewGroup panel;

    /**
     * Must run before any helper that reads panel. The panel is looked up only after the tap,
     * because it belongs to the text screen that the tap opens.
     */
    private void open() throws Exception {
        editor = openEditor(photo);
        tap(editor, R.id.add_text_editor);
        panel = (ViewGroup) editor.findViewById(R.id.text_sticker_panel);
    }

    @Test
    public void typedTextsAreAppliedInTheirColourAndFontWhereDragged() throws Exception {
        open();
        tapAt(panel, 100, 150);
        type("Hill");
        pick(R.id.imgtext_color, R.id.rc_addtxt_color, 5);
        pick(R.id.imgtext_font, R.id.rc_addtxt_font, 1);
        // Moves the sticker's centre from (100, 150) to (60, 60), which the centre assertions
        // below check.
        drag(100, 150, 60, 60);
        tap(editor, R.id.imgtext_newtext);
        tapAt(panel, 100, 150);
        type("Yo");
        drag(100, 150, 130, 250);
        tap(editor, R.id.imgtext_newtext);
        tapAt(panel, 100, 150);
        type("Zz");
        // Removes the third sticker, "Zz", through its red mark, leaving two children.
        deleteSticker(2);
        assertEquals(2, panel.getChildCount());
        tap(editor, R.id.apply_addtxt);

        Bitmap out = shown(editor, R.id.img_editor);
        int[] hill = bounds(out, PURPLE), yo = bounds(out, Color.BLACK);
        // The box centre is compared with a tolerance of 2 px across and 3 px down. For example,
        // ink from x 40 to 80 gives a centre of 60.
        assertEquals(60, (hill[0] + hill[2]) / 2, 2);
        assertEquals(60, (hill[1] + hill[3]) / 2, 3);
        // Ink width is right minus left plus one, compared with the width TextPaint measures for
        // the same asset font and size.
        assertEquals(ink("DejaVuSansMono.ttf", "Hill"), hill[2] - hill[0] + 1, 2);
        assertEquals(130, (yo[0] + yo[2]) / 2, 2);
        assertEquals(250, (yo[1] + yo[3]) / 2, 3);
        // elsewhere the photo as it was: no frame, delete mark or deleted text
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 200; x++) {
                if (!near(hill, x, y) && !near(yo, x, y)) {
                    assertEquals(photo.getPixel(x, y), out.getPixel(x, y));
                }
            }
        }
        assertTrue(new TinyDB(editor).getBoolean("bitmapapplied"));
        assertEquals(editor.getString(R.string.textapplied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingTypedGivesTheEmptyStickerToastAndCancelOrBackGiveTheOriginal() throws Exception {
        open();
        tap(editor, R.id.imgtext_color);
        tap(editor, R.id.imgtext_font);
        tap(editor, R.id.apply_addtxt);
        // Each of the three taps, made with nothing typed, is expected to toast. The last toast is
        // the empty-sticker message.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(editor.getString(R.string.emptysticker), ShadowToast.getTextOfLatestToast());
        tap(editor, R.id.cancel_addtxt);
        assertTrue(photo.sameAs(shown(editor, R.id.img_editor)));

        tap(editor, R.id.add_text_editor);
        panel = (ViewGroup) editor.findViewById(R.id.text_sticker_panel);
        tapAt(panel, 100, 150);
        type("Hi");
        // A tap at (5, 5), away from the sticker, hides the text input row.
        tapAt(panel, 5, 5);
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.textlay_edittxt).getVisibility());
        back(editor);
        assertTrue(photo.sameAs(shown(editor, R.id.img_editor)));
        assertFalse(new TinyDB(editor).getBoolean("bitmapapplied"));
    }

    @Test
    public void lengthLimitStripsFollowTheStickerDeleteKeepsOneAndPinchZooms() throws Exception {
        open();
        tapAt(panel, 100, 150);
        TextStickerView first = (TextStickerView) panel.getChildAt(0);
        // A 20-character text is accepted. The 21-character one that follows is refused, and the
        // sticker keeps the previous text.
        type("abcdefghijklmnopqrst");
        type("abcdefghijklmnopqrstu");
        assertEquals("abcdefghijklmnopqrst", first.mText);
        type("A");
        pick(R.id.imgtext_color, R.id.rc_addtxt_color, 5);
        pick(R.id.imgtext_font, R.id.rc_addtxt_font, 1);
        drag(100, 150, 50, 50);
        tap(editor, R.id.imgtext_newtext);
        tapAt(panel, 100, 150);
        // A new sticker starts with item 0 highlighted in both strips. Tapping the first sticker
        // at (50, 50) brings back its colour 5 and font 1.
        assertEquals(0, selected(R.id.rc_addtxt_color));
        assertEquals(0, selected(R.id.rc_addtxt_font));
        tapAt(panel, 50, 50);
        assertEquals(5, selected(R.id.rc_addtxt_color));
        assertEquals(1, selected(R.id.rc_addtxt_font));

        // Deleting the only sticker leaves one sticker, not none. It is a fresh view holding the
        // default text.
        deleteSticker(0);
        tapAt(panel, 100, 150);
        type("B");
        View last = panel.getChildAt(0);
        deleteSticker(0);
        assertEquals(1, panel.getChildCount());
        assertNotSame(last, panel.getChildAt(0));
        assertEquals("TAP TO ADD TEXT", ((TextStickerView) panel.getChildAt(0)).mText);

        // The fingers go from 40 px apart at pointer-down, to 60 px at the first move, to 120 px
        // at the second. The expected scale of 2 equals 120/60.
        View zoom = editor.findViewById(R.id.layer_image_zoom);
        touch(zoom, MotionEvent.ACTION_DOWN, 140, 180);
        // Shifting 1 into the pointer-index bits marks the second pointer as the one going down.
        touch(zoom, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 180, 180, 180);
        touch(zoom, MotionEvent.ACTION_MOVE, 130, 180, 190, 180);
        touch(zoom, MotionEvent.ACTION_MOVE, 100, 180, 220, 180);
        touch(zoom, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 180, 220, 180);
        touch(zoom, MotionEvent.ACTION_UP, 100, 180);
        assertEquals(2f, editor.findViewById(R.id.text_sticker_view).getScaleX(), 0.01f);
    }

    /** Opens a strip with its button and taps its item. */
    private void pick(int button, int strip, int item) {
        tap(editor, button);
        // Items are taken as 48 px wide, so item * 48 + 24 hits an item's centre. For example,
        // item 5 is tapped at x 264.
        tapAt(editor.findViewById(strip), item * 48 + 24, 24);
    }

    /** The highlighted item of a strip. */
    private int selected(int strip) {
        // The strip's first child holds the items. An item counts as highlighted when its
        // background was created from a "selected" drawable. The method returns -1 when no item is
        // highlighted.
        ViewGroup items = (ViewGroup) ((ViewGroup) editor.findViewById(strip)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            int background = shadowOf(items.getChildAt(i).getBackground()).getCreatedFromResId();
            if (background == R.drawable.colors_backgrond_selected || background == R.drawable.fonts_backgrond_selected) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the delete mark of a sticker, found where it draws red. */
    private void deleteSticker(int index) {
        // The mark's box comes from the sticker's own drawing and is tapped as panel coordinates.
        // The tap lands on the mark only while the sticker sits at the panel's top-left.
        int[] mark = bounds(draw(panel.getChildAt(index)), Color.RED);
        assertTrue(mark[0] >= 0);
        tapAt(panel, (mark[0] + mark[2]) / 2, (mark[1] + mark[3]) / 2);
    }

    private static boolean near(int[] b, int x, int y) {
        return x >= b[0] - 4 && x <= b[2] + 4 && y >= b[1] - 4 && y <= b[3] + 4;
    }

    /** Width of the text's ink drawn in that asset font at the sticker's size. */
    private int ink(String font, String text) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(editor.getResources().getDimension(R.dimen.text_Size_big));
        paint.setTypeface(Typeface.createFromAsset(editor.getAssets(), "fonts/" + font));
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.width();
    }

    private void type(String text) {
        ((EditText) editor.findViewById(R.id.edittxt_img)).setText(text);
        // Gives the text change 100 ms of idle time to reach the sticker before the next step.
        idle(100);
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(panel, MotionEvent.ACTION_DOWN, x0, y0);
        touch(panel, MotionEvent.ACTION_MOVE, x1, y1);
        touch(panel, MotionEvent.ACTION_UP, x1, y1);
    }

    private void tapAt(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        idle(500);
    }

    /** Sends a touch with pointers at v's xy to the screen. */
    private void touch(View v, int action, float... xy) {
        // The view's window position is added to the view-relative coordinates. An event
        // dispatched to the decor view then lands on v. Pointer ids run from 0 to n-1, and xy
        // holds one x, y pair per pointer.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i];
            coords[i].y = at[1] + xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        idle(20);
    }

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Left, top, right, bottom of the pixels of that colour; -1s if none. */
    private static int[] bounds(Bitmap b, int color) {
        // Rows are scanned top to bottom. The first match fixes the top, each later match sets the
        // bottom to its row, and left and right grow by min and max. For example, red at (5, 2)
        // and (3, 4) gives {3, 2, 5, 4}.
        int[] r = {-1, -1, -1, -1};
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    r = r[0] < 0 ? new int[]{x, y, x, y} : new int[]{Math.min(r[0], x), r[1], Math.max(r[2], x), y};
                }
            }
        }
        return r;
    }
}
