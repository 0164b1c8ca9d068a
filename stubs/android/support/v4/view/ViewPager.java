/*
 * Stand-in for the support library's ViewPager (com.android.support:support-v4), only as
 * MainActivity uses it: shows one page of its adapter at a time, chosen by setCurrentItem
 * or by a sideways swipe, and tells its page-change listeners of the page chosen.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Shows only the current page: populate() asks the adapter for that one item, with no neighbouring
 * pages, destroyItem or startUpdate/finishUpdate as in the real ViewPager, and pages turn only on
 * a mostly sideways fling, not by dragging.
 */
public class ViewPager extends FrameLayout {

    private PagerAdapter mAdapter;
    private int mCurItem;
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    private final GestureDetector mSwipe;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setCurrentItem(mCurItem + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean swiped = mSwipe.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || swiped;
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        adapter.mViewPager = this;
        populate();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        if (changed) {
            for (OnPageChangeListener listener : mListeners) {
                listener.onPageSelected(item);
            }
        }
    }

    void populate() {
        mAdapter.instantiateItem(this, mCurItem);
    }

    /**
     * The real interface also declares onPageScrolled and onPageScrollStateChanged, which this
     * stub never calls.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
    }
}
