/*
 * Records finger drawing as a history of committed strokes. Each stroke is a Path with its own
 * Paint copy, rendered into an offscreen bitmap, and a second list holds strokes for redo. A touch
 * gesture runs startStroke, moveStroke and endStroke on the shared live path mPath. onDraw paints
 * mPath over the bitmap until endStroke draws it into the bitmap and appends it to the history.
 * undo, redo and clearDrawing move or drop history entries, then redraw replays the remaining
 * strokes onto a cleared bitmap. onSizeChanged must create the bitmap before anything is drawn or
 * replayed, and changed reports undo and redo availability to the listener.
 */
package com.bramerel.studio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.example.utilities.BrushTypes;
import com.example.utilities.BrushTypesArray;

import java.util.ArrayList;
import java.util.Random;

/** The finger strokes drawn over the photo, with undo and redo. */
public class PaintingView extends View {

    /**
     * isDraw decides whether a touch-down starts a stroke; isLine turns the stroke into one
     * straight segment from the touch-down point.
     */
    public boolean isDraw = true, erase, isRandomColor, isRainbow, isLine;
    /**
     * typepos 0 draws a freehand curve and other values stamp brush shapes; historyCount is the
     * committed stroke count after each change.
     */
    public int typepos, historyCount;
    /**
     * The live stroke; endStroke replaces it with a new Path, because the old object stays
     * referenced in the history.
     */
    public Path mPath = new Path();
    public MaskFilter mMaskFilter;
    public DashPathEffect mDash;

    /**
     * Holds the settings for the next stroke; each commit stores a copy, so later setting changes
     * leave the history untouched.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Pair<Path, Paint>> mStrokes = new ArrayList<>();
    /**
     * Redo stack with the newest entry last; committing a new stroke clears it.
     */
    private final ArrayList<Pair<Path, Paint>> mUndone = new ArrayList<>();
    private final BrushTypes mBrushTypes = new BrushTypes();
    private final BrushTypesArray mTypesArray = new BrushTypesArray();
    private final Random mRandom = new Random();
    private OnPaintTouchListener mListener;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * mStep is the finger distance needed before the next shape is stamped.
     */
    private float mBrushSize = 20f, mStartX, mStartY, mLastX, mLastY, mStep;
    private boolean mStroking;

    public interface OnPaintTouchListener {
        void onPaintClickUpdate();

        void updateUndo(boolean isAbleToUndo);

        void updateRedo(boolean isAbleToRedo);
    }

    public PaintingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPaintTouchListener(OnPaintTouchListener listener) {
        mListener = listener;
    }

    public void setBrushSize(float size) {
        mBrushSize = size;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setPaintAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public int getPaintColor() {
        return mPaint.getColor();
    }

    /**
     * Forces full alpha, e.g. 0x80FF0000 gives 0xFFFF0000.
     */
    public int getPaintColorOnly() {
        return mPaint.getColor() | 0xFF000000;
    }

    public void setErase(boolean isErase) {
        erase = isErase;
        // CLEAR turns painted pixels transparent; mask and dash are dropped while erasing and
        // restored from the current brush afterwards.
        mPaint.setXfermode(isErase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        mPaint.setMaskFilter(isErase ? null : mMaskFilter);
        mPaint.setPathEffect(isErase ? null : mDash);
    }

    public void setRandomColors(boolean random) {
        isRandomColor = random;
    }

    public void setRainbow(boolean rainbow) {
        isRainbow = rainbow;
    }

    public void setLine(boolean line) {
        isLine = line;
    }

    public void setbrushTypeView(int pos) {
        mMaskFilter = mTypesArray.getMask()[pos];
        // as the brush strip draws them: every sixth brush (5, 11 ... 29) is dashed
        mDash = pos % 6 == 5 ? new DashPathEffect(new float[]{4f, 10f}, 1) : null;
        typepos = BrushTypesArray.getType(pos);
        isLine = BrushTypesArray.isLine(pos);
        mPaint.setMaskFilter(mMaskFilter);
        mPaint.setPathEffect(mDash);
    }

    public void undo() {
        if (!mStrokes.isEmpty()) {
            // Does nothing on an empty history; otherwise the bitmap is rebuilt from the remaining
            // strokes.
            mUndone.add(mStrokes.remove(mStrokes.size() - 1));
            redraw();
            changed();
        }
    }

    public void redo() {
        if (!mUndone.isEmpty()) {
            mStrokes.add(mUndone.remove(mUndone.size() - 1));
            redraw();
            changed();
        }
    }

    public void clearDrawing() {
        mStrokes.clear();
        mUndone.clear();
        redraw();
        changed();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recreated on each size change and refilled by replaying the history; until this runs
        // there is nothing to draw into.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // a layer of its own, so that the eraser clears strokes and not the photo under the view
        int count = canvas.saveLayer(null, null);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawPath(mPath, mPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // a touch that closes a pop-up draws nothing
                mStroking = isDraw;
                if (mStroking) {
                    startStroke(x, y);
                }
                // The listener hears every touch-down, even one that draws nothing.
                if (mListener != null) {
                    mListener.onPaintClickUpdate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStroking) {
                    moveStroke(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mStroking) {
                    moveStroke(x, y);
                    if (typepos == 0 && !isLine) {
                        // quadTo only reaches the midpoint of the last two points, so this line
                        // ends a freehand stroke at the lift point.
                        mPath.lineTo(x, y);
                    }
                    endStroke();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without touching the history.
                mStroking = false;
                mPath.reset();
                break;
        }
        invalidate();
        return true;
    }

    private void startStroke(float x, float y) {
        if (isRandomColor) {
            // Random hue at full saturation and value, keeping the chosen alpha.
            mPaint.setColor(Color.HSVToColor(mPaint.getAlpha(), new float[]{mRandom.nextFloat() * 360f, 1f, 1f}));
        }
        // The gradient runs from the touch point a third of the view across and down, e.g.
        // (100,200) in a 900x1500 view to (400,700), mirrored beyond.
        mPaint.setShader(isRainbow ? new LinearGradient(x, y, x + getWidth() / 3f, y + getHeight() / 3f,
                BrushTypes.RAINBOW, null, Shader.TileMode.MIRROR) : null);
        mPaint.setStrokeWidth(strokeWidth());
        mStartX = x;
        mStartY = y;
        mPath.reset();
        if (typepos == 0 || isLine) {
            mPath.moveTo(x, y);
            mLastX = x;
            mLastY = y;
        } else {
            stamp(x, y);
            RectF bounds = new RectF();
            mPath.computeBounds(bounds, true);
            // The largest shape extent plus the stroke width keeps stamps apart, e.g. 30x40 bounds
            // and width 20/3 give about 46.7.
            mStep = Math.max(bounds.width(), bounds.height()) + mPaint.getStrokeWidth();
        }
    }

    private void moveStroke(float x, float y) {
        if (isLine) {
            mPath.reset();
            mPath.moveTo(mStartX, mStartY);
            mPath.lineTo(x, y);
        } else if (typepos == 0) {
            // Curving through midpoints, with the previous point as control, smooths the line.
            mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
            mLastX = x;
            mLastY = y;
        } else if (Math.hypot(x - mLastX, y - mLastY) >= mStep) {
            stamp(x, y);
        }
    }

    /** Adds one brush shape on (x, y): shape brushes draw a row of them along the finger. */
    private void stamp(float x, float y) {
        mBrushTypes.addShape(mPath, typepos, mBrushSize, x, y);
        mLastX = x;
        mLastY = y;
    }

    private void endStroke() {
        // Commits the stroke into the bitmap and the history; after a new stroke, earlier undone
        // strokes can no longer be redone.
        mCanvas.drawPath(mPath, mPaint);
        mStrokes.add(new Pair<>(mPath, new Paint(mPaint)));
        mPath = new Path();
        mStroking = false;
        mUndone.clear();
        changed();
    }

    /** The stroke width of the brush, as the fragment's size indicator draws it. */
    private float strokeWidth() {
        // Lines use the default, e.g. brush size 30: types 4 and default give 10, type 5 gives 6,
        // types 6 and 7 give 20 and 15.
        switch (isLine ? 0 : typepos) {
            case 4: return Math.min(mBrushSize, 10f);
            case 5: return mBrushSize / 5;
            case 6: return Math.min(mBrushSize, 20f);
            case 7: return Math.min(mBrushSize, 15f);
            default: return mBrushSize / 3;
        }
    }

    private void redraw() {
        // Replays from a cleared bitmap in order; eraser strokes keep their CLEAR paint, so
        // erasures replay too.
        mBitmap.eraseColor(Color.TRANSPARENT);
        for (Pair<Path, Paint> stroke : mStrokes) {
            mCanvas.drawPath(stroke.first, stroke.second);
        }
        invalidate();
    }

    private void changed() {
        historyCount = mStrokes.size();
        if (mListener != null) {
            mListener.updateUndo(historyCount > 0);
            mListener.updateRedo(!mUndone.isEmpty());
        }
    }
}
