package me.bakumon.statuslayoutmanager.library;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the StatusLayoutManager library (not the library itself). It swaps the content view
 * in its parent for a loading, empty or error layout (same index, same layout params) and back.
 * The layouts come from the builder; a status whose layout was not given shows nothing new, the
 * current view stays. The default background colour is given to status layouts that have no
 * background of their own.
 */
public class StatusLayoutManager {

    private final View mContentView;
    private final View mLoadingLayout;
    private final View mEmptyLayout;
    private final View mErrorLayout;
    private View mCurrentLayout;

    private StatusLayoutManager(Builder builder) {
        mContentView = builder.mContentView;
        mCurrentLayout = mContentView;
        mLoadingLayout = builder.mLoadingLayout;
        mEmptyLayout = builder.mEmptyLayout;
        mErrorLayout = builder.mErrorLayout;
        for (View layout : new View[]{mLoadingLayout, mEmptyLayout, mErrorLayout}) {
            // This stub gives the colour to any passed-in status layout that has no background. In
            // the library, this colour is for its own built-in default status layouts.
            if (layout != null && layout.getBackground() == null) {
                layout.setBackgroundColor(builder.mBackgroundColor);
            }
        }
        setClick(mEmptyLayout, builder.mEmptyClickViewId, builder.mListener, true);
        setClick(mErrorLayout, builder.mErrorClickViewId, builder.mListener, false);
    }

    private static void setClick(View layout, int viewId, final OnStatusChildClickListener listener,
                                 final boolean empty) {
        if (layout == null || listener == null) {
            return;
        }
        View clickView = layout.findViewById(viewId);
        if (clickView == null) {
            return;
        }
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (empty) {
                    listener.onEmptyChildClick(view);
                } else {
                    listener.onErrorChildClick(view);
                }
            }
        });
    }

    public void showLoadingLayout() {
        show(mLoadingLayout);
    }

    public void showSuccessLayout() {
        show(mContentView);
    }

    public void showEmptyLayout() {
        show(mEmptyLayout);
    }

    public void showErrorLayout() {
        show(mErrorLayout);
    }

    private void show(View layout) {
        // A status with no layout set leaves the current view in place here. The library instead
        // falls back to its built-in default loading, empty or error layout.
        if (layout == null || layout == mCurrentLayout) {
            return;
        }
        ViewGroup parent = (ViewGroup) mCurrentLayout.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(mCurrentLayout);
        ViewGroup.LayoutParams params = mCurrentLayout.getLayoutParams();
        parent.removeViewAt(index);
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        parent.addView(layout, index, params);
        mCurrentLayout = layout;
    }

    public static final class Builder {
        private final View mContentView;
        private View mLoadingLayout;
        private View mEmptyLayout;
        private View mErrorLayout;
        private int mBackgroundColor;
        private int mEmptyClickViewId = View.NO_ID;
        private int mErrorClickViewId = View.NO_ID;
        private OnStatusChildClickListener mListener;

        public Builder(View contentView) {
            mContentView = contentView;
        }

        public Builder setLoadingLayout(View loadingLayout) {
            mLoadingLayout = loadingLayout;
            return this;
        }

        public Builder setLoadingLayout(@LayoutRes int loadingLayoutId) {
            return setLoadingLayout(inflate(loadingLayoutId));
        }

        public Builder setEmptyLayout(View emptyLayout) {
            mEmptyLayout = emptyLayout;
            return this;
        }

        public Builder setEmptyLayout(@LayoutRes int emptyLayoutId) {
            return setEmptyLayout(inflate(emptyLayoutId));
        }

        public Builder setErrorLayout(View errorLayout) {
            mErrorLayout = errorLayout;
            return this;
        }

        public Builder setErrorLayout(@LayoutRes int errorLayoutId) {
            return setErrorLayout(inflate(errorLayoutId));
        }

        public Builder setDefaultLayoutsBackgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
            return this;
        }

        public Builder setEmptyClickViewID(int emptyClickViewId) {
            mEmptyClickViewId = emptyClickViewId;
            return this;
        }

        public Builder setErrorClickViewID(int errorClickViewId) {
            mErrorClickViewId = errorClickViewId;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            mListener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }

        private View inflate(@LayoutRes int layoutId) {
            return LayoutInflater.from(mContentView.getContext()).inflate(layoutId, null);
        }
    }
}
