package com.yarolegovich.discretescrollview;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for DiscreteScrollView's orientation enum (not the library itself); only the
 * orientation the app uses.
 */
public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int mRecyclerOrientation;

    DSVOrientation(int recyclerOrientation) {
        mRecyclerOrientation = recyclerOrientation;
    }
}
