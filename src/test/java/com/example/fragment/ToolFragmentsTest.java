/*
 * Drives the editor activity under Robolectric through each tool screen and checks colours at a
 * few sample points. Each test opens the editor on a generated photo and taps a tool's button. It
 * then waits, moves a slider or touches strip items, and reads either the tool's preview or, after
 * tapping apply, the editor's main image. Most assertions compare the same three spots, taken by
 * the AT-based helpers from the original, the preview and the applied result. The apply helper
 * also checks the flag saved through TinyDB, and the last test checks that cancel and back leave
 * that flag unset.
 */
package com.example.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;
import com.example.utilities.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.bramerel.studio.TestApp.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ToolFragmentsTest {

    /** Sample points of the test photo: red half, blue half, white square. */
    private static final int[][] AT = {{10, 10}, {150, 150}, {50, 75}};

    /** The test photo under a half-transparent grey veil: mid tones, no channel at 0 or 255. */
    private static Bitmap muted() {
        Bitmap photo = photo(200, 300);
        // Source-over blending with alpha 0x80 moves each channel about halfway toward 64, so
        // opaque red becomes roughly 159 red and 32 green and blue.
        new Canvas(photo).drawColor(0x80404040);
        return photo;
    }

    /**
     * Returns the colours in AT's order: index 0 is the red half, 1 the blue half and 2 the white
     * square. The bitmap must be at least 151 by 151, or getPixel throws.
     */
    private static int[] at(Bitmap b) {
        int[] p = new int[AT.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = b.getPixel(AT[i][0], AT[i][1]);
        }
        return p;
    }

    private static int[] channels(int p) {
        return new int[]{Color.red(p), Color.green(p), Color.blue(p)};
    }

    /**
     * Samples whatever image the shared shown helper returns for the given view id, so a tool's
     * preview is read at the same three points as the original.
     */
    private static int[] preview(Activity a, int id) {
        return at(shown(a, id));
    }

    /**
     * Checks that the "bitmapapplied" flag saved through TinyDB turned true, then returns the
     * editor's main image so the result is read where the editor shows it.
     */
    private static Bitmap apply(Activity a, int applyId) {
        tap(a, applyId);
        assertTrue(new TinyDB(a).getBoolean("bitmapapplied"));
        return shown(a, R.id.img_editor);
    }

    /**
     * setProgress fires the bar's change listener with fromUser false, then the test idles briefly
     * so the tool can show the new value before the preview is read.
     */
    private static void slide(Activity a, int id, int progress) {
        ((SeekBar) a.findViewById(id)).setProgress(progress);
        idle(100);
    }

    /** Waits until the strip item's work is on screen (its progress dialog is gone). */
    private static void settle() throws Exception {
        // Polls until the most recent dialog recorded by Robolectric is no longer showing.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** A finger down on item i of a strip (scrolled into view), moved by dx, lifted, half a second after the last. */
    private static void touchItem(Activity a, int stripId, int i, int dx) throws Exception {
        idle(500);
        ViewGroup strip = (ViewGroup) a.findViewById(stripId);
        // The items sit inside the strip's single child, so i counts within that inner group.
        View item = ((ViewGroup) strip.getChildAt(0)).getChildAt(i);
        strip.scrollTo(item.getLeft(), 0);
        // Subtracting the real scroll gives the item's centre in strip coordinates even when
        // scrolling is clamped at the strip's end. For an item at left 300 with width 100, a full
        // scroll gives 300 + 50 - 300 = 50, while a scroll held at 250 gives 100.
        float x = item.getLeft() + item.getWidth() / 2 - strip.getScrollX();
        long t = SystemClock.uptimeMillis();
        // All three events share down time t, and the up comes 80 ms after the down, far short of
        // a long press. With dx 0 the gesture is a tap, and with dx 30 it is a drag along the
        // strip.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, 20, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, 20, 0));
        settle();
    }

    @Test
    public void effectsShowSepiaThenTheTappedEffectAndApplyIt() throws Exception {
        Bitmap photo = photo(200, 300);
        EditorActivity editor = openEditor(photo);
        tap(editor, R.id.effects_editor);
        settle();
        // With no item touched yet, opening the tool already shows a sepia-like tint: at each
        // sample red is at least green and green is above blue.
        for (int p : preview(editor, R.id.img_effects)) {
            assertTrue(Color.red(p) >= Color.green(p) && Color.green(p) > Color.blue(p));
        }
        // Item 5 turns every sample grey, with all three channels equal.
        touchItem(editor, R.id.rc_effects, 5, 0);
        for (int p : preview(editor, R.id.img_effects)) {
            assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
        }
        // a drag along the strip is no tap
        touchItem(editor, R.id.rc_effects, 6, 30);
        // Item 6 inverts, as the end of this test shows, so if the drag had chosen it the red half
        // would turn cyan, with red 0 and blue 255. Red still equal to blue proves the grey
        // preview stayed.
        int red = preview(editor, R.id.img_effects)[0];
        assertEquals(Color.red(red), Color.blue(red));
        touchItem(editor, R.id.rc_effects, 6, 0);
        int[] shown = at(apply(editor, R.id.apply_effects));
        int[] original = at(photo);
        for (int i = 0; i < shown.length; i++) {
            // XOR with 0xFFFFFF flips the three colour channels and keeps alpha, so opaque red
            // 0xFFFF0000 must show as 0xFF00FFFF.
            assertEquals(original[i] ^ 0xFFFFFF, shown[i]);
        }
    }

    @Test
    public void filtersShowAverageThenTheTappedFilterAndApplyIt() throws Exception {
        EditorActivity editor = openEditor(photo(200, 300));
        tap(editor, R.id.filters_editor);
        settle();
        // the red/blue edge at x 100 is softened, the flat red is kept
        assertTrue(Color.blue(shown(editor, R.id.img_filters).getPixel(99, 150)) > 0);
        touchItem(editor, R.id.rc_filters, 1, 0);
        // Item 1 turns the flat red half into mid grey 128.
        assertEquals(Color.rgb(128, 128, 128), preview(editor, R.id.img_filters)[0]);
        touchItem(editor, R.id.rc_filters, 3, 0);
        Bitmap shown = apply(editor, R.id.apply_filters);
        // Item 3's applied work softens the edge from both sides, bringing blue in at x 99 and red
        // in at x 100. The flat red at (10,10) must stay exactly Color.RED.
        assertTrue(Color.blue(shown.getPixel(99, 150)) > 0 && Color.red(shown.getPixel(100, 150)) > 0);
        assertEquals(Color.RED, shown.getPixel(10, 10));
    }

    @Test
    public void enhanceShowsHistogramEqualisationThenHdrAndAppliesIt() throws Exception {
        // Two separate veiled photos are made, so the reference samples come from a bitmap the
        // editor never gets.
        int[] original = at(muted());
        EditorActivity editor = openEditor(muted());
        tap(editor, R.id.enhances_editor);
        settle();
        // The tool's first view drives the blue half's red to 0 and the white square to full
        // white, stretching the veiled mid tones out to the ends of the range.
        int[] his = preview(editor, R.id.img_enhance);
        assertEquals(0, Color.red(his[1]));
        assertEquals(Color.WHITE, his[2]);
        touchItem(editor, R.id.rc_enhance, 1, 0);
        // Item 1, once applied, lifts the blue half's red by more than 10 and lowers the white
        // square's red.
        int[] hdr = at(apply(editor, R.id.apply_enhance));
        assertTrue(Color.red(hdr[1]) > Color.red(original[1]) + 10);
        assertTrue(Color.red(hdr[2]) < Color.red(original[2]));
    }

    @Test
    public void brightnessRaisesEveryChannel() throws Exception {
        int[] original = at(muted());
        EditorActivity editor = openEditor(muted());
        tap(editor, R.id.brightness_editor);
        // 80 lies above 50, the setting AdjustmentsTest finds neutral for brightness.
        slide(editor, R.id.seek_brightness, 80);
        int[] shown = at(apply(editor, R.id.apply_brightness));
        for (int i = 0; i < shown.length; i++) {
            for (int c = 0; c < 3; c++) {
                // Every channel of every sample must rise, which needs a photo with no channel
                // already at 255.
                assertTrue(channels(shown[i])[c] > channels(original[i])[c]);
            }
        }
    }

    @Test
    public void contrastLowersAndRaisesTheSpreadOfTones() throws Exception {
        int[] original = at(muted());
        EditorActivity editor = openEditor(muted());
        tap(editor, R.id.contrast_editor);
        // 20 and 80 sit on either side of the neutral 50. The first result is read from the
        // preview and the second through apply, so both paths are checked.
        slide(editor, R.id.seek_contrast, 20);
        int[] low = preview(editor, R.id.img_contrast);
        slide(editor, R.id.seek_contrast, 80);
        int[] high = at(apply(editor, R.id.apply_contrast));
        // the light tones of the white square and the red half against the dark ones of the red half
        assertTrue(Color.red(low[2]) < Color.red(original[2]) && Color.red(high[2]) > Color.red(original[2]));
        assertTrue(Color.green(low[0]) > Color.green(original[0]) && Color.green(high[0]) < Color.green(original[0]));
    }

    @Test
    public void saturationLowersAndRaisesTheColourButKeepsGreys() throws Exception {
        int[] original = at(muted());
        EditorActivity editor = openEditor(muted());
        tap(editor, R.id.saturation_editor);
        slide(editor, R.id.seek_saturation, 20);
        int[] dull = preview(editor, R.id.img_saturation);
        slide(editor, R.id.seek_saturation, 80);
        int[] vivid = at(apply(editor, R.id.apply_saturation));
        // The red half's chroma, red minus green, is about 159 - 32 = 127 under the veil. Dull
        // must come out below it and vivid above it.
        int chroma = Color.red(original[0]) - Color.green(original[0]);
        assertTrue(Color.red(dull[0]) - Color.green(dull[0]) < chroma && Color.red(vivid[0]) - Color.green(vivid[0]) > chroma);
        // The veiled white square has equal channels, so neither setting may change it at all.
        assertEquals(original[2], dull[2]);
        assertEquals(original[2], vivid[2]);
    }

    @Test
    public void gammaOfFiftyPercentSquaresEveryChannel() throws Exception {
        int[] original = at(muted());
        EditorActivity editor = openEditor(muted());
        tap(editor, R.id.gamma_editor);
        slide(editor, R.id.seek_gamma, 50);
        int[] shown = at(apply(editor, R.id.apply_gamma));
        for (int i = 0; i < shown.length; i++) {
            for (int c = 0; c < 3; c++) {
                // The slider at 50 must square each channel on a 0 to 1 scale. For example, 96
                // expects round(255 × (96/255)²) = round(36.14) = 36, and the rounding has to
                // match exactly.
                assertEquals(Math.round(255 * Math.pow(channels(original[i])[c] / 255.0, 2)), channels(shown[i])[c]);
            }
        }
    }

    @Test
    public void colourLightenRaisesTheChosenChannelOnly() throws Exception {
        int[] original = at(muted());
        EditorActivity editor = openEditor(muted());
        tap(editor, R.id.colorligh_editor);
        // The buttons are in red, green, blue order, so c matches the channel index used by
        // channels.
        int[] buttons = {R.id.red_colorlight, R.id.green_colorlight, R.id.blue_colorlight};
        for (int c = 0; c < 3; c++) {
            tap(editor, buttons[c]);
            // At 100 the chosen channel doubles, capped at 255: a veiled channel of about 159 goes
            // to 255 and one of about 32 goes to 64.
            slide(editor, R.id.seek_colorlight, 100);
            // Red and green are read from the preview and only blue goes through apply, so one
            // loop covers both paths.
            int[] shown = c < 2 ? preview(editor, R.id.img_colorlight) : at(apply(editor, R.id.apply_colorlight));
            for (int i = 0; i < shown.length; i++) {
                for (int k = 0; k < 3; k++) {
                    int was = channels(original[i])[k];
                    // Each pass compares against the original, not the previous pass, so choosing
                    // a new channel must drop the boost given to the one before.
                    assertEquals(k == c ? Math.min(255, was * 2) : was, channels(shown[i])[k]);
                }
            }
        }
    }

    @Test
    public void flipMirrorsUpsideDownLeftToRightOrBoth() throws Exception {
        Bitmap photo = photo(200, 300);
        EditorActivity editor = openEditor(photo);
        tap(editor, R.id.flipping_editor);
        // A vertical flip maps row y to 299 - y in the 300-row photo, so (50,75) must show the
        // photo's pixel at (50,224).
        tap(editor, R.id.ver_flip);
        assertEquals(photo.getPixel(50, 299 - 75), shown(editor, R.id.img_flip).getPixel(50, 75));
        // A second tap restores the exact photo, so the button toggles.
        tap(editor, R.id.ver_flip);
        assertTrue(photo.sameAs(shown(editor, R.id.img_flip)));
        tap(editor, R.id.hor_flip);
        for (int[] p : AT) {
            assertEquals(photo.getPixel(199 - p[0], p[1]), shown(editor, R.id.img_flip).getPixel(p[0], p[1]));
        }
        // Turning vertical back on over the horizontal flip gives both, checked at (199 - x, 299 -
        // y).
        tap(editor, R.id.ver_flip);
        Bitmap shown = apply(editor, R.id.apply_flip);
        for (int[] p : AT) {
            assertEquals(photo.getPixel(199 - p[0], 299 - p[1]), shown.getPixel(p[0], p[1]));
        }
    }

    @Test
    public void applyGivesTheToolsOwnWorkAtTheSizeOfThePhoto() throws Exception {
        // a photo that the tool screens show smaller than the editor does
        EditorActivity editor = openEditor(photo(300, 450));
        // Each row holds a tool's open button, its preview view and its apply button.
        int[][] tools = {{R.id.effects_editor, R.id.img_effects, R.id.apply_effects},
                {R.id.filters_editor, R.id.img_filters, R.id.apply_filters},
                {R.id.enhances_editor, R.id.img_enhance, R.id.apply_enhance},
                {R.id.brightness_editor, R.id.img_brightness, R.id.apply_brightness},
                {R.id.contrast_editor, R.id.img_contrast, R.id.apply_contrast},
                {R.id.saturation_editor, R.id.img_saturation, R.id.apply_saturation},
                {R.id.gamma_editor, R.id.img_gamma, R.id.apply_gamma},
                {R.id.colorligh_editor, R.id.img_colorlight, R.id.apply_colorlight},
                {R.id.flipping_editor, R.id.img_flip, R.id.apply_flip}};
        for (int[] tool : tools) {
            tap(editor, tool[0]);
            settle();
            Bitmap work = shown(editor, tool[1]);
            // sameAs compares both size and every pixel, so the preview must already hold the full
            // 300 x 450 work rather than a reduced copy.
            assertTrue(work.sameAs(apply(editor, tool[2])));
        }
    }

    @Test
    public void cancelAndBackOfEveryToolGiveBackTheOriginal() throws Exception {
        Bitmap photo = muted();
        EditorActivity editor = openEditor(photo);
        int[][] tools = {{R.id.effects_editor, R.id.cancel_effects}, {R.id.filters_editor, R.id.cancel_filters},
                {R.id.enhances_editor, R.id.cancel_enhance}, {R.id.brightness_editor, R.id.cancel_brightness},
                {R.id.contrast_editor, R.id.cancel_contrast}, {R.id.saturation_editor, R.id.cancel_saturation},
                {R.id.gamma_editor, R.id.cancel_gamma}, {R.id.colorligh_editor, R.id.cancel_colorlight},
                {R.id.flipping_editor, R.id.cancel_flip}};
        for (int[] tool : tools) {
            tap(editor, tool[0]);
            settle();
            // Cancel must put the photo back in the editor view. The tool is then reopened and
            // left with back, which must do the same.
            tap(editor, tool[1]);
            assertTrue(photo.sameAs(shown(editor, R.id.img_editor)));
            tap(editor, tool[0]);
            settle();
            back(editor);
            assertTrue(photo.sameAs(shown(editor, R.id.img_editor)));
        }
        // No apply button was tapped in any of the nine rounds, so the flag must still read false.
        assertFalse(new TinyDB(editor).getBoolean("bitmapapplied"));
    }
}
