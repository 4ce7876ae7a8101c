/*
 * Links the six view fields of CheckMoreSingerFragment to the views with the matching ids in the
 * inflated layout, and releases them on unbind. The constructor looks up each id with
 * findRequiredViewAsType, which fails with a message naming the field when the view is missing or
 * of a different type.
 */
package com.project.gugu.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import tubevideo.freemusic.player.R;

public class CheckMoreSingerFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which uses it to reach the fields it must clear.
     */
    private CheckMoreSingerFragment target;

    @UiThread
    public CheckMoreSingerFragment_ViewBinding(CheckMoreSingerFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", IndexFastScrollRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editextSearchSinger, "field 'editTextSearch'", EditText.class);
        target.imageViewSearch = Utils.findRequiredViewAsType(source, R.id.imageViewSearch, "field 'imageViewSearch'", ImageView.class);
        target.textViewCancel = Utils.findRequiredViewAsType(source, R.id.textViewCancel, "field 'textViewCancel'", TextView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckMoreSingerFragment target = this.target;
        // A second call finds target already null and throws, so each binding is released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views of the layout it was
        // bound to.
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.editTextSearch = null;
        target.imageViewSearch = null;
        target.textViewCancel = null;
        target.searchLayout = null;
    }
}
