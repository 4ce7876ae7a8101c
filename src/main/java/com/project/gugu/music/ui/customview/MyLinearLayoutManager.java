package com.project.gugu.music.ui.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager that survives RecyclerView's "Inconsistency detected" error, raised when the
 * data changes without a matching notify call.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is logged and swallowed so the app keeps running. The layout pass that
            // threw is left incomplete.
            Log.e("MyLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
