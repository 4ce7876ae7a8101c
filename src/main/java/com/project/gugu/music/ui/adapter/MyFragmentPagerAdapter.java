package com.project.gugu.music.ui.adapter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Fragment pager with page titles for a TabLayout.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // FragmentPagerAdapter keeps created fragments in the manager and calls getItem once per
        // position.
        super(fm);
        this.mFragments = fragments;
        // titles needs at least as many entries as fragments, or getPageTitle throws
        // ArrayIndexOutOfBoundsException.
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    /**
     * Gives every tab the same width and the given left and right margins (in dp), which also
     * narrows the indicator under it.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // The first child of a TabLayout is the strip that holds the tab views.
        LinearLayout tabStrip = (LinearLayout) tabs.getChildAt(0);
        // dp to px, truncated. At density 2.75, 10 dp is 27.5 px, stored as 27.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip,
                tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip,
                tabs.getResources().getDisplayMetrics());
        // Covers only the tabs present now, so call this after the tabs are added.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            // Zero padding leaves the margins as the only spacing.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
