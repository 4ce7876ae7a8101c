/*
 * Wraps a fixed list of ready-made views in an anonymous PagerAdapter, so the pager can page
 * through them without fragments. The view itself serves as the page key. When the pager asks for
 * a page, the adapter adds that view to the container, and it removes the view when the pager lets
 * the page go.
 */
package com.project.gugu.music.ui.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager that can page through a plain list of views.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter keeps a reference to the list itself, so getCount follows later changes to it.
     * Each view must have no parent when its page is instantiated, or addView throws.
     */
    public void setAdapter(final List<View> views) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are keyed by the view object itself, so a reference comparison is the
                // whole test.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // No view is created here: position indexes straight into the list, so it must be
                // below views.size().
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the view lets the pager add the same view again when the page comes
                // back into range.
                container.removeView((View) object);
            }
        });
    }
}
