package com.example.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.item.TextViewItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextStickerViewTest {

    private RelativeLayout panel;
    private TextStickerView sticker;
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() {
        panel = new RelativeLayout(RuntimeEnvironment.getApplication());
        panel.setBackgroundColor(Color.GRAY);
        sticker = new TextStickerView(panel.getContext());
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20);
        sticker.setText("TEST", paint);
        sticker.setOnStickerTextTouchListener(new TextStickerView.OnStickerTextTouchListener() {
            public void onTextDelete(TextStickerView v, TextViewItem item, TextViewItem item2) {
                calls.add(v);
            }

            public void onTextClickCurrentText(TextViewItem item) {
                calls.add(item);
            }

            public void onStickerMove() {
                calls.add("move");
            }
        });
        panel.addView(sticker);
    }

    @Test
    public void drawsItemTextInItsColourWithFrameOnlyWhenShown() {
        View root = layout(panel);
        assertTrue(touch(root, MotionEvent.ACTION_DOWN, 100, 60) & touch(root, MotionEvent.ACTION_UP, 100, 60));
        TextViewItem item = (TextViewItem) calls.get(0);
        item.setPainttxtcolor(Color.BLUE);
        item.setTextView("HH");
        assertEquals("HH", sticker.mText);
        int[] blue = bounds(draw(root), Color.BLUE);
        assertEquals(100, (blue[0] + blue[2]) / 2, 3);
        assertTrue(bounds(draw(root), Color.WHITE)[0] >= 0);
        sticker.isShowHelpBox = false;
        assertEquals(-1, bounds(draw(root), Color.WHITE)[0]);
    }

    @Test
    public void dragMovesTextAndTapsClickOrDelete() {
        View root = layout(panel);
        touch(root, MotionEvent.ACTION_DOWN, 100, 60);
        touch(root, MotionEvent.ACTION_MOVE, 90, 65);
        touch(root, MotionEvent.ACTION_MOVE, 70, 70);
        touch(root, MotionEvent.ACTION_UP, 70, 70);
        assertEquals("move", calls.get(0));
        assertFalse(calls.contains(sticker));
        int[] black = bounds(draw(root), Color.BLACK);
        assertEquals(70, (black[0] + black[2]) / 2, 3);

        calls.clear();
        assertFalse(touch(root, MotionEvent.ACTION_DOWN, 160, 30));
        touch(root, MotionEvent.ACTION_DOWN, 70, 70);
        touch(root, MotionEvent.ACTION_UP, 70, 70);
        assertTrue(calls.get(0) instanceof TextViewItem);

        sticker.showDelete = true;
        int[] mark = bounds(draw(root), Color.RED);
        touch(root, MotionEvent.ACTION_DOWN, (mark[0] + mark[2]) / 2, (mark[1] + mark[3]) / 2);
        touch(root, MotionEvent.ACTION_UP, (mark[0] + mark[2]) / 2, (mark[1] + mark[3]) / 2);
        assertSame(sticker, calls.get(1));
    }

    @Test
    public void zoomViewHidesOnTapOutsideAndPinchZooms() {
        final ZoomViewSingle2 zoom = new ZoomViewSingle2(panel.getContext(), null);
        final int[] hides = {0};
        zoom.setOnZoomViewTouchListener(new ZoomViewSingle2.ZoomViewListener2() {
            public void onClickToHide() {
                hides[0]++;
            }
        });
        panel.setClickable(true);
        zoom.addView(panel);
        layout(zoom);
        touch(zoom, MotionEvent.ACTION_DOWN, 10, 10);
        touch(zoom, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(1, hides[0]);

        // the fragment clears isOutClick when a sticker is tapped
        touch(zoom, MotionEvent.ACTION_DOWN, 100, 60);
        zoom.isOutClick = false;
        touch(zoom, MotionEvent.ACTION_UP, 100, 60);
        assertEquals(1, hides[0]);

        touch(zoom, MotionEvent.ACTION_DOWN, 80, 60);
        touch(zoom, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 60, 120, 60);
        touch(zoom, MotionEvent.ACTION_MOVE, 70, 60, 130, 60);
        touch(zoom, MotionEvent.ACTION_MOVE, 40, 60, 160, 60);
        touch(zoom, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 60, 160, 60);
        touch(zoom, MotionEvent.ACTION_UP, 40, 60);
        assertEquals(2f, panel.getScaleX(), 0.01f);
        assertEquals(1, hides[0]);
        assertFalse(calls.contains("move"));
    }

    private static View layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 200, 120);
        return v;
    }

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Left, top, right, bottom of the pixels of that colour; -1s if none. */
    private static int[] bounds(Bitmap b, int color) {
        int[] r = {-1, -1, -1, -1};
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    r = r[0] < 0 ? new int[]{x, y, x, y}
                            : new int[]{Math.min(r[0], x), r[1], Math.max(r[2], x), y};
                }
            }
        }
        return r;
    }

    private static boolean touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
