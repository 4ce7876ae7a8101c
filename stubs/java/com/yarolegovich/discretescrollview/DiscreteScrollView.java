package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DiscreteScrollView library (not the library itself): a horizontal RecyclerView
 * whose current item is the one in the centre. A support PagerSnapHelper makes a drag or fling
 * move one item and settle it in the centre; side padding lets the first and last items reach the
 * centre too. Listeners hear when a scroll starts and ends and when the current item changes
 * (also after the adapter's data changed); the item transformer is applied to every shown item as
 * it moves.
 */
public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<ScrollStateChangeListener> mScrollStateChangeListeners = new ArrayList<>();
    private final List<OnItemChangedListener> mOnItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer mItemTransformer;
    private int mItemTransitionTimeMillis = 150;
    private int mCurrentPosition = NO_POSITION;
    private boolean mDataChanged;
    private boolean mScrolling;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mDataChanged = true;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mDataChanged = true;
        }
    };

    /**
     * Reports the end of a scroll once the view is still idle a message later, i.e. once the snap
     * helper has not started a settling scroll of its own.
     */
    private final Runnable mScrollEnd = new Runnable() {
        @Override
        public void run() {
            if (!mScrolling || getScrollState() != SCROLL_STATE_IDLE) {
                return;
            }
            mScrolling = false;
            int position = findCenteredPosition();
            if (position == NO_POSITION) {
                return;
            }
            ViewHolder holder = findViewHolderForAdapterPosition(position);
            for (ScrollStateChangeListener listener : new ArrayList<>(mScrollStateChangeListeners)) {
                listener.onScrollEnd(holder, position);
            }
            if (position != mCurrentPosition) {
                mCurrentPosition = position;
                notifyCurrentItemChanged(holder);
            }
        }
    };

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        mLayoutManager.setOrientation(orientation.mRecyclerOrientation);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        mItemTransformer = transformer;
        applyItemTransformer();
    }

    /**
     * Sets how long a programmatic scroll takes per item, in milliseconds.
     */
    public void setItemTransitionTimeMillis(int millis) {
        mItemTransitionTimeMillis = millis;
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        mScrollStateChangeListeners.add(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        mOnItemChangedListeners.add(listener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(mDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        mCurrentPosition = NO_POSITION;
    }

    /**
     * Scrolls so that the item at position ends up in the centre.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                View child = DiscreteScrollView.this.getChildAt(0);
                int itemWidth = child != null ? child.getWidth() : DiscreteScrollView.this.getWidth();
                return mItemTransitionTimeMillis / (float) Math.max(1, itemWidth);
            }
        };
        scroller.setTargetPosition(position);
        mLayoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View child = getChildAt(0);
        if (child != null) {
            // Side padding of half the free width centres an item at either end of the list. A
            // layout requested from inside onLayout would be dropped, so it is set a message later.
            final int side = Math.max(0, (getWidth() - child.getWidth()) / 2);
            if (side != getPaddingLeft() || side != getPaddingRight()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setPadding(side, getPaddingTop(), side, getPaddingBottom());
                        mLayoutManager.scrollToPositionWithOffset(Math.max(mCurrentPosition, 0), 0);
                    }
                });
                return;
            }
        }
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (count == 0) {
            mCurrentPosition = NO_POSITION;
        } else if (mCurrentPosition == NO_POSITION || mDataChanged || mCurrentPosition >= count) {
            int position = findCenteredPosition();
            if (position != NO_POSITION) {
                mDataChanged = false;
                mCurrentPosition = position;
                notifyCurrentItemChanged(findViewHolderForAdapterPosition(position));
            }
        }
        applyItemTransformer();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            removeCallbacks(mScrollEnd);
            post(mScrollEnd);
        } else if (!mScrolling) {
            mScrolling = true;
            ViewHolder holder = findViewHolderForAdapterPosition(mCurrentPosition);
            if (holder != null) {
                for (ScrollStateChangeListener listener : new ArrayList<>(mScrollStateChangeListeners)) {
                    listener.onScrollStart(holder, mCurrentPosition);
                }
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformer();
        ViewHolder current = findViewHolderForAdapterPosition(mCurrentPosition);
        if (current == null || mScrollStateChangeListeners.isEmpty()) {
            return;
        }
        float offset = centerOffset(current.itemView);
        int newPosition = offset < 0 ? mCurrentPosition + 1 : mCurrentPosition - 1;
        ViewHolder newHolder = findViewHolderForAdapterPosition(newPosition);
        for (ScrollStateChangeListener listener : new ArrayList<>(mScrollStateChangeListeners)) {
            listener.onScroll(offset, mCurrentPosition, newPosition, current, newHolder);
        }
    }

    private int findCenteredPosition() {
        View snapView = mSnapHelper.findSnapView(mLayoutManager);
        return snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
    }

    /**
     * Distance of the item's centre from the view's centre, in item widths, from -1 to 1.
     */
    private float centerOffset(View item) {
        float offset = (item.getLeft() + item.getWidth() / 2f - getWidth() / 2f) / Math.max(1, item.getWidth());
        return Math.max(-1f, Math.min(1f, offset));
    }

    private void applyItemTransformer() {
        if (mItemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            mItemTransformer.transformItem(getChildAt(i), centerOffset(getChildAt(i)));
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrentItemChanged(ViewHolder holder) {
        for (OnItemChangedListener listener : new ArrayList<>(mOnItemChangedListeners)) {
            listener.onCurrentItemChanged(holder, mCurrentPosition);
        }
    }

    /**
     * Told when a scroll starts and ends, and while it moves. onScroll gets the current item's
     * distance from the centre in item widths (-1 to 1, negative while moving towards the next item).
     */
    public interface ScrollStateChangeListener<T extends ViewHolder> {

        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {

        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
