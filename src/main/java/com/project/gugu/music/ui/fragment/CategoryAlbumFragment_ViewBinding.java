/*
 * ButterKnife binding for CategoryAlbumFragment. The constructor finds the list and the progress
 * bar in the inflated view and assigns them to the fragment's fields, failing if either is missing
 * or has the wrong type. unbind clears both fields and drops the target, so calling unbind a
 * second time throws IllegalStateException.
 */
package com.project.gugu.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tubevideo.freemusic.player.R;

public class CategoryAlbumFragment_ViewBinding implements Unbinder {
  private CategoryAlbumFragment target;

  @UiThread
  public CategoryAlbumFragment_ViewBinding(CategoryAlbumFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The progress bar id comes from a different R class than the list id, matching the fragment's
    // annotations.
    target.progressBar = Utils.findRequiredViewAsType(source, jp.fluct.fluctsdk.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
