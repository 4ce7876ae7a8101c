/*
 * Pages, indicator dots and a fresh adapter are built together by setPages, and remove() clears
 * all three. start() posts a loop on the main-looper handler that turns a page and re-posts itself
 * for as long as mStarted stays true; pause() and a detach remove it, and a re-attach restarts it
 * only if it was started. A turn scrolls the pager with a ValueAnimator and then sets the current
 * item without animation; a touch-down, detach or remove() ends a running turn at once.
 */
package com.zhouwei.mzbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MZBannerView library (not the library itself): a RelativeLayout holding a
 * support ViewPager with one page per item, each page made by a holder from the creator, and a row
 * of dots at the bottom. While started it turns to the next page every delayed time (wrapping to
 * the first page after the last); the turn takes the set duration.
 */
public class MZBannerView<T> extends RelativeLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mHolderCreator;
    private BannerPageClickListener mClickListener;
    private ValueAnimator mTurnAnimator;
    private int mDelayedTime = 3000;
    private int mDuration = 800;
    private boolean mStarted;

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            if (mStarted) {
                turnToNextPage();
                mHandler.postDelayed(this, mDelayedTime);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    mIndicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        });
    }

    /**
     * Replaces the pages with one page per item of a copy of datas.
     */
    public void setPages(List<T> datas, MZHolderCreator mzHolderCreator) {
        mDatas.clear();
        mDatas.addAll(datas);
        mHolderCreator = mzHolderCreator;
        mIndicator.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFFFFF);
            dot.setBackground(shape);
            dot.setAlpha(i == 0 ? 1f : 0.4f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            lp.gravity = Gravity.CENTER_VERTICAL;
            mIndicator.addView(dot, lp);
        }
        mViewPager.setAdapter(new BannerAdapter());
    }

    /**
     * Drops all pages.
     */
    public void remove() {
        cancelTurn();
        mDatas.clear();
        mIndicator.removeAllViews();
        mViewPager.setAdapter(null);
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mLoop);
        mHandler.postDelayed(mLoop, mDelayedTime);
    }

    public void pause() {
        mStarted = false;
        mHandler.removeCallbacks(mLoop);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Milliseconds between automatic page turns.
     */
    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    /**
     * Milliseconds an automatic page turn takes.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mClickListener = listener;
    }

    public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mLoop);
        cancelTurn();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            cancelTurn();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Slides one page width over the duration, then makes the next page current; from the last
     * page it jumps back to the first.
     */
    private void turnToNextPage() {
        int count = mDatas.size();
        int width = mViewPager.getWidth();
        if (count < 2 || mTurnAnimator != null) {
            return;
        }
        final int next = (mViewPager.getCurrentItem() + 1) % count;
        if (next == 0 || width == 0) {
            mViewPager.setCurrentItem(next, false);
            return;
        }
        int from = mViewPager.getScrollX();
        mTurnAnimator = ValueAnimator.ofInt(from, from + width + mViewPager.getPageMargin());
        mTurnAnimator.setDuration(mDuration);
        mTurnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mViewPager.scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mTurnAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTurnAnimator = null;
                if (next < mDatas.size()) {
                    mViewPager.setCurrentItem(next, false);
                }
            }
        });
        mTurnAnimator.start();
    }

    /**
     * Finishes a running turn at once, so the pager is settled on a page.
     */
    private void cancelTurn() {
        if (mTurnAnimator != null) {
            mTurnAnimator.end();
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            MZViewHolder holder = mHolderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    /**
     * Callbacks for a finger going down on the banner and lifting. The app declares a listener of
     * this type but never registers one, so this stand-in offers no way to register it.
     */
    public interface OnTouchListener {
        void onDown();

        void onUp();
    }
}
