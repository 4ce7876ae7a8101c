/*
 * ButterKnife binding for CategoryFragment. The constructor finds the list, progress bar, tag
 * group, flexbox and header in the inflated view and assigns them to the fragment's fields,
 * failing if any one is missing or has the wrong type. unbind nulls all five fields and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.project.gugu.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.project.gugu.music.utils.TagGroup;

import tubevideo.freemusic.player.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The progress bar id comes from a different R class than the other ids, matching the
    // fragment's annotation.
    target.progressBar = Utils.findRequiredViewAsType(source, jp.fluct.fluctsdk.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagGroup.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flex_box, "field 'flexboxLayout'", FlexboxLayout.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.tagGroup = null;
    target.flexboxLayout = null;
    target.textViewHeader = null;
  }
}
