/*
 * FragmentPagerAdapter over a list the caller supplies: position n shows the nth fragment, and the
 * page count is the list size.
 */
package com.project.gugu.music.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the main screen's tab fragments.
 */
public class MyFragmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed, so changes the caller makes to the list change the pages.
     */
    private final List<Fragment> mFragments;

    public MyFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
