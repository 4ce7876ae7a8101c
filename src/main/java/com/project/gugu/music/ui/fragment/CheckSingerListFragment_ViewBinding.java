/*
 * Looks up the tab strip and the pager in a CheckSingerListFragment's view and stores them in its
 * fields. unbind drops both references and refuses to run twice.
 */
package com.project.gugu.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tubevideo.freemusic.player.R;

/**
 * Binds the tab strip and the pager of CheckSingerListFragment. Both ids are required.
 */
public class CheckSingerListFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private CheckSingerListFragment target;

  @UiThread
  public CheckSingerListFragment_ViewBinding(CheckSingerListFragment target, View source) {
    this.target = target;

    // Fails with an exception naming tabLayout if the id is missing or is not a TabLayout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckSingerListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
