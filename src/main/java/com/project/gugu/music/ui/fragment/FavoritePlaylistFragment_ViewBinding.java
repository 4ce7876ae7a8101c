/*
 * Assigns the list and refresh views of a FavoritePlaylistFragment by id, and clears those fields
 * again on unbind. Binding must happen after the view is inflated, because the lookups search the
 * given source view.
 */
package com.project.gugu.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import tubevideo.freemusic.player.R;

/**
 * Binds the list and the pull-to-refresh layout of FavoritePlaylistFragment. Both ids are required.
 */
public class FavoritePlaylistFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null means the bindings are gone and a repeated unbind throws.
   */
  private FavoritePlaylistFragment target;

  @UiThread
  public FavoritePlaylistFragment_ViewBinding(FavoritePlaylistFragment target, View source) {
    this.target = target;

    // Requires a SwipeMenuRecyclerView under this id; anything else raises an exception naming
    // mRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritePlaylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
