/*
 * Runs the app's three-tab home screen: a ViewPager of three fragments with a row of three buttons
 * kept in step with it both ways. A button click moves the pager to that button's index, and each
 * page change, by swipe or by click, repaints the buttons through selectTab. The order of mTabs
 * must match the page order in PagesAdapter.getItem.
 */
package com.bramerel.studio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.example.fragment.GalleryFragment;
import com.example.fragment.ImagesBacksFragment;
import com.example.fragment.LatestFragment;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public ViewPager viewPager;
    private Button[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        // Button i stands for page i: latest, gallery, backs.
        mTabs = new Button[]{(Button) findViewById(R.id.latest_bttn),
                (Button) findViewById(R.id.gallery_bttn),
                (Button) findViewById(R.id.backs_bttn)};
        for (Button tab : mTabs) {
            tab.setOnClickListener(this);
        }
        // The page-change listener fires only when the page changes, so the first page's highlight
        // is set here by hand.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked button by identity. setCurrentItem then leads to onPageSelected, which
        // does the highlighting, so this method never repaints buttons itself.
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    private void selectTab(int item) {
        for (int i = 0; i < mTabs.length; i++) {
            // Exactly one button gets the selected background and all others the plain one.
            mTabs[i].setBackgroundResource(i == item ? R.drawable.buttons_backgrond_selected : R.drawable.buttons_backgrond);
        }
    }

    private static class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 gives the gallery and 2 the backs page; 0, and any other position, gives
            // LatestFragment.
            if (position == 1) {
                return new GalleryFragment();
            } else if (position == 2) {
                return new ImagesBacksFragment();
            }
            return new LatestFragment();
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
