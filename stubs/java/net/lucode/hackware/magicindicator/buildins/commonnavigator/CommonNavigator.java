package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's CommonNavigator (not the library itself): a horizontal scroll view
 * with the adapter's title views in a row (and its indicator, if it is a view, behind them). As
 * the pager scrolls, each title is told how selected it is and the row scrolls so the selected
 * title is in the middle. With skim-over, titles passed over on the way to a far page light up in
 * turn; without it only the old and the new page's titles change.
 */
public class CommonNavigator extends HorizontalScrollView implements IPagerNavigator {

    private final FrameLayout mLayer;
    private final LinearLayout mTitleContainer;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private boolean mSkimOver;
    private int mLeftPadding;
    private int mRightPadding;
    private int mSelectedIndex;
    private int mLastIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private float mPosition;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mLayer = new FrameLayout(context);
        addView(mLayer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitleContainer = new LinearLayout(context);
        mLayer.addView(mTitleContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    public void setLeftPadding(int leftPadding) {
        mLeftPadding = leftPadding;
        mTitleContainer.setPadding(mLeftPadding, 0, mRightPadding, 0);
    }

    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
        mTitleContainer.setPadding(mLeftPadding, 0, mRightPadding, 0);
    }

    /**
     * Builds the title views (and the indicator) from the adapter.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mTitleContainer.removeAllViews();
        mTitles.clear();
        if (mIndicator instanceof View) {
            mLayer.removeView((View) mIndicator);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            mTitles.add(title);
            if (title instanceof View) {
                mTitleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mLayer.addView((View) mIndicator, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        moveTo(mSelectedIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE) {
            moveTo(position + positionOffset);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mLastIndex = mSelectedIndex;
        mSelectedIndex = position;
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            moveTo(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mLastIndex = mSelectedIndex;
            moveTo(mSelectedIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollToPosition();
    }

    /**
     * Updates the titles for a pager position (page index plus the fraction towards the next page)
     * and scrolls the row to it.
     */
    private void moveTo(float position) {
        mPosition = position;
        for (int i = 0; i < mTitles.size(); i++) {
            float fraction = Math.max(0f, 1f - Math.abs(i - position));
            if (!mSkimOver && Math.abs(mSelectedIndex - mLastIndex) > 1 && i != mSelectedIndex && i != mLastIndex) {
                fraction = 0f;
            }
            mTitles.get(i).setSelectionFraction(fraction);
        }
        scrollToPosition();
    }

    private void scrollToPosition() {
        int index = (int) mPosition;
        if (index < 0 || index >= mTitleContainer.getChildCount()) {
            return;
        }
        View from = mTitleContainer.getChildAt(index);
        View to = index + 1 < mTitleContainer.getChildCount() ? mTitleContainer.getChildAt(index + 1) : from;
        if (from.getWidth() == 0) {
            return;
        }
        float fromCenter = from.getLeft() + from.getWidth() / 2f;
        float toCenter = to.getLeft() + to.getWidth() / 2f;
        float center = mTitleContainer.getLeft() + fromCenter + (toCenter - fromCenter) * (mPosition - index);
        scrollTo(Math.round(center - getWidth() / 2f), 0);
    }
}
