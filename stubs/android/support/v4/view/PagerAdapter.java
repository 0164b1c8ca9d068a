/*
 * Stand-in for the support library's PagerAdapter (com.android.support:support-v4),
 * only as MainActivity's pager uses it: notifyDataSetChanged() rebuilds the shown page.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {

    ViewPager mViewPager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public void notifyDataSetChanged() {
        if (mViewPager != null) {
            // Skips getItemPosition, unlike the library.
            mViewPager.populate();
        }
    }
}
