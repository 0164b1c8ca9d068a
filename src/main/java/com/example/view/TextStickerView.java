/*
 * Draws one piece of text centred on a point (mX, mY), with a padded frame and, when showDelete is
 * set, a red circle with a white cross on the frame's top-left corner. Drawing and touch both
 * first rebuild the text box from the item's paint, so setText must come before the view is drawn
 * or touched. A press on the mark arms DELETE, and a press inside the box arms DRAG and makes this
 * the only sticker in the parent that shows its frame. A drag past the touch slop moves the
 * centre, and a release without movement reports a click and raises the keyboard for the attached
 * EditText. The listener must be set before any move or release, since those calls make no null
 * check.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.item.TextViewItem;

/**
 * One text sticker: fills its panel and draws its item's text where it was dragged, with a frame
 * and a delete mark while it is the selected one. Touches away from its text go on to the panel.
 */
public class TextStickerView extends View {

    /**
     * NONE between gestures, DRAG after a press inside the text box, DELETE after a press on the
     * delete mark.
     */
    private static final int NONE = 0, DRAG = 1, DELETE = 2;

    public String mText;
    public boolean showDelete;
    /**
     * Starts true, so a new sticker shows its frame until select() on another sticker turns it
     * off.
     */
    public boolean isShowHelpBox = true;

    private TextViewItem mTextViewItem;
    private EditText mEditText;
    private OnStickerTextTouchListener mListener;

    private final Paint mHelpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTextRect = new RectF();
    private final float mPadding, mDeleteRadius;
    private final int mTouchSlop;

    // centre of the text, in the panel
    private float mX = Float.NaN, mY;
    /**
     * The down point is kept for the slop test; the last point lets each move add only its own
     * delta.
     */
    private float mDownX, mDownY, mLastX, mLastY;
    private int mTouchMode = NONE;
    /**
     * Once set, it stays set for the rest of the gesture, so the slop is not tested again and the
     * release counts as a drag, not a click.
     */
    private boolean mMoved;

    public TextStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mPadding = 8 * density;
        mDeleteRadius = 12 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHelpPaint.setStyle(Paint.Style.STROKE);
        mHelpPaint.setStrokeWidth(2 * density);
        mHelpPaint.setColor(Color.WHITE);
        mHelpPaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        mDeletePaint.setStrokeWidth(2 * density);
    }

    public void setText(String text, TextPaint paint) {
        mText = text;
        // Subclassed so that when setTextView changes the item's text, this view's copy follows it
        // and is redrawn.
        mTextViewItem = new TextViewItem(text, paint) {
            @Override
            public void setTextView(String textView) {
                super.setTextView(textView);
                mText = textView;
                invalidate();
            }
        };
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public void setOnStickerTextTouchListener(OnStickerTextTouchListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // mX starts as NaN, so only the first size places the text at the middle (1080 by 1920
        // gives 540, 960); later size changes keep the dragged position.
        if (Float.isNaN(mX)) {
            mX = w / 2f;
            mY = h / 2f;
        }
    }

    /** The text's box plus padding; the delete mark sits on its top left corner. */
    private void measureTextRect() {
        TextPaint paint = mTextViewItem.getPainttxt();
        // Example: width 200, ascent -40, descent 10 gives height 50; with padding 16 and centre
        // (540, 960) the box is 424, 919 to 656, 1001.
        float width = paint.measureText(mText);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        mTextRect.set(mX - width / 2 - mPadding, mY - height / 2 - mPadding,
                mX + width / 2 + mPadding, mY + height / 2 + mPadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = mTextViewItem.getPainttxt();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float width = paint.measureText(mText);
        measureTextRect();
        // drawn from the text's left edge, so a gradient paint starts there; the paint is centre aligned
        canvas.save();
        // Lowering the baseline by -(ascent + descent) / 2 centres the glyphs vertically: ascent
        // -40 and descent 10 put it 15 below mY.
        canvas.translate(mX - width / 2, mY - (fm.ascent + fm.descent) / 2);
        canvas.drawText(mText, width / 2, 0, paint);
        canvas.restore();
        if (isShowHelpBox) {
            canvas.drawRect(mTextRect, mHelpPaint);
            if (showDelete) {
                // d is half the radius, so each arm of the cross spans half the circle's width.
                float cx = mTextRect.left, cy = mTextRect.top, d = mDeleteRadius / 2;
                mDeletePaint.setColor(Color.RED);
                canvas.drawCircle(cx, cy, mDeleteRadius, mDeletePaint);
                mDeletePaint.setColor(Color.WHITE);
                canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mDeletePaint);
                canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mDeletePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                measureTextRect();
                // The mark is tested first because its circle overlaps the frame's corner, so a
                // press there deletes rather than drags.
                if (isShowHelpBox && showDelete
                        && Math.hypot(x - mTextRect.left, y - mTextRect.top) <= mDeleteRadius) {
                    mTouchMode = DELETE;
                } else if (mTextRect.contains(x, y)) {
                    mTouchMode = DRAG;
                    select();
                } else {
                    return false;
                }
                mMoved = false;
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == DRAG && (mMoved || Math.hypot(x - mDownX, y - mDownY) > mTouchSlop)) {
                    mMoved = true;
                    // mLastX still holds the down point on the first applied move, so that move
                    // also makes up the distance covered inside the slop.
                    mX += x - mLastX;
                    mY += y - mLastY;
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                    mListener.onStickerMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The mode is reset before the callbacks, so the next gesture starts from NONE
                // whatever the listener does.
                int mode = mTouchMode;
                mTouchMode = NONE;
                if (mode == DELETE) {
                    // The same item is passed as both item arguments.
                    mListener.onTextDelete(this, mTextViewItem, mTextViewItem);
                } else if (mode == DRAG && !mMoved) {
                    mListener.onTextClickCurrentText(mTextViewItem);
                    if (mEditText != null) {
                        mEditText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends with neither a click nor a delete.
                mTouchMode = NONE;
                return true;
        }
        return true;
    }

    /** Shows the frame of this sticker only, among the stickers of the panel. */
    private void select() {
        // The parent must be a ViewGroup. Each sibling sticker is set to hide its frame and this
        // one to show it, and each is invalidated so that it redraws.
        ViewGroup panel = (ViewGroup) getParent();
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (child instanceof TextStickerView) {
                ((TextStickerView) child).isShowHelpBox = child == this;
                child.invalidate();
            }
        }
    }

    public interface OnStickerTextTouchListener {
        void onTextDelete(TextStickerView textStickerView, TextViewItem textViewItem, TextViewItem textViewItem2);

        void onTextClickCurrentText(TextViewItem textViewItem);

        void onStickerMove();
    }
}
