/*
 * Stand-in for the support library's ViewPager (com.android.support:support-v4), only as
 * MainActivity uses it: shows one page of its adapter at a time, chosen by setCurrentItem.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private PagerAdapter mAdapter;
    private int mCurItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        adapter.mViewPager = this;
        populate();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        mCurItem = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        populate();
    }

    void populate() {
        mAdapter.instantiateItem(this, mCurItem);
    }
}
