/*
 * Builds a footer in code for SwipeMenuRecyclerView: a small spinner and a status text in one
 * centred row. Each LoadMoreView callback sets the spinner and text for its state. The footer
 * starts invisible and goes invisible again whenever more pages remain. When loading waits for a
 * tap, onWaitToLoadMore keeps the given listener and onClick uses it once.
 */
package com.project.gugu.music.ui.customview.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import tubevideo.freemusic.player.R;

/**
 * List footer that shows the paging state: loading, no more data, or an error.
 */
public class LoadMoreFooterView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {
    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;

    public LoadMoreFooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels and truncates the result, so a density of 2.75 gives 33 rather
        // than 33.0 rounded up.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mTextView = new TextView(context);
        mTextView.setPadding(padding, 0, 0, 0);
        addView(mProgressBar);
        addView(mTextView);
        setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the footer's height in the list while it has nothing to
        // show.
        setVisibility(INVISIBLE);
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setText(R.string.loading);
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // While pages remain, the footer stays hidden. Only the end of the data shows the no-more
        // text, with the spinner removed.
        if (hasMore) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            mProgressBar.setVisibility(GONE);
            mTextView.setText(R.string.no_more);
        }
    }

    /**
     * Automatic loading is off: a tap on the footer asks for the next page.
     */
    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        // The listener is kept so that the next tap on the footer can ask for the page.
        mLoadMoreListener = loadMoreListener;
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTextView.setText(R.string.click_load_more);
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        // The message is shown as given; errorCode does not change the text.
        mTextView.setText(errorMessage);
    }

    @Override
    public void onClick(View v) {
        // A null listener means no tap-to-load is pending, so taps while loading or after an error
        // do nothing.
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
            // Clearing the listener before onLoading makes each handed-in listener fire once, so
            // repeated taps ask for one page.
            mLoadMoreListener = null;
            onLoading();
        }
    }
}
