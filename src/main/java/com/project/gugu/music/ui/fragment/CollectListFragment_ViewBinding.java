/*
 * Binds CollectListFragment's four view fields from the inflated layout and routes clicks on its
 * favorite, history and two add controls to target.onClick. Every lookup is required, so a missing
 * id or a view of the wrong type fails at bind time. The clicked views are kept in fields so
 * unbind can detach their listeners; unbind then clears everything and may run only once.
 */
package com.project.gugu.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.fluct.fluctsdk.FluctAdBanner;
import jp.fluct.fluctsdk.R;

public class CollectListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private CollectListFragment target;

  /**
   * Each of these four fields holds one clicked view from the constructor, kept only so unbind can
   * remove its listener.
   */
  private View view2131361991;

  private View view2131362016;

  private View view2131362397;

  private View view2131361878;

  @UiThread
  public CollectListFragment_ViewBinding(final CollectListFragment target, View source) {
    this.target = target;

    View view;
    // The banner id is read from the ad library's R class, while the other ids come from the app's
    // R.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", FluctAdBanner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, tubevideo.freemusic.player.R.id.collect_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.textFavoriteCount = Utils.findRequiredViewAsType(source, tubevideo.freemusic.player.R.id.text_favorite_count, "field 'textFavoriteCount'", TextView.class);
    target.textHistoryCount = Utils.findRequiredViewAsType(source, tubevideo.freemusic.player.R.id.text_history_count, "field 'textHistoryCount'", TextView.class);
    // Each debouncing listener passes the clicked view through, so onClick can tell the sources
    // apart by getId; rapid repeat clicks are filtered before reaching it.
    view = Utils.findRequiredView(source, tubevideo.freemusic.player.R.id.favorite_layout, "method 'onClick'");
    view2131361991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, tubevideo.freemusic.player.R.id.history_layout, "method 'onClick'");
    view2131362016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, tubevideo.freemusic.player.R.id.text_add_collect, "method 'onClick'");
    view2131362397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, tubevideo.freemusic.player.R.id.button_add_collect, "method 'onClick'");
    view2131361878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectListFragment target = this.target;
    // Reading and clearing target first makes a repeated call throw here instead of touching
    // already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.mRecyclerView = null;
    target.textFavoriteCount = null;
    target.textHistoryCount = null;

    // Removing the listeners drops their references to target, so the views no longer keep the
    // fragment reachable.
    view2131361991.setOnClickListener(null);
    view2131361991 = null;
    view2131362016.setOnClickListener(null);
    view2131362016 = null;
    view2131362397.setOnClickListener(null);
    view2131362397 = null;
    view2131361878.setOnClickListener(null);
    view2131361878 = null;
  }
}
