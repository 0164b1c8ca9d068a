/*
 * Stand-in for the support library's FragmentPagerAdapter (com.android.support:support-v4):
 * shows the page's fragment in the pager; each showing builds the page anew from getItem.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        mFragmentManager.beginTransaction().replace(container.getId(), fragment).commit();
        return fragment;
    }
}
