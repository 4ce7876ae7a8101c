/*
 * Connects PlaylistActivity's annotated fields to views in its window or in a given root, looking
 * each one up by id and throwing if a required view is absent or has the wrong type. Three views
 * also get click listeners that forward to the activity's onClick. unbind later clears every field
 * and listener so the views no longer reference the activity, and it may run only once.
 */
package com.project.gugu.music.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import tubevideo.freemusic.player.R;

public class PlaylistActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private PlaylistActivity target;

  /**
   * Holds the like button so unbind can remove its listener; the next two fields do the same for
   * the back arrow and play-all button.
   */
  private View view2131361864;

  private View view2131362044;

  private View view2131361866;

  @UiThread
  public PlaylistActivity_ViewBinding(PlaylistActivity target) {
    // With no explicit root, the window's decor view is searched, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaylistActivity_ViewBinding(final PlaylistActivity target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    // Fetched as a plain View so the same object can be cast into the field and also given a
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_collect1, "field 'btnCollect' and method 'onClick'");
    target.btnCollect = Utils.castView(view, R.id.btn_collect1, "field 'btnCollect'", ImageView.class);
    view2131361864 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131362044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgBackWhite = Utils.findRequiredViewAsType(source, R.id.img_back_white, "field 'imgBackWhite'", ImageView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.imgCoverBg = Utils.findRequiredViewAsType(source, R.id.img_cover_bg, "field 'imgCoverBg'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.statusView = Utils.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The play-all button has no field; it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_play_all, "method 'onClick'");
    view2131361866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistActivity target = this.target;
    // A second call throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.btnCollect = null;
    target.imgBack = null;
    target.imgBackWhite = null;
    target.imgCover = null;
    target.imgCoverBg = null;
    target.mRecyclerView = null;
    target.statusView = null;
    target.textTitle = null;
    target.toolbar = null;
    target.toolbarTitle = null;

    // Listeners are cleared too, because each anonymous listener holds the activity.
    view2131361864.setOnClickListener(null);
    view2131361864 = null;
    view2131362044.setOnClickListener(null);
    view2131362044 = null;
    view2131361866.setOnClickListener(null);
    view2131361866 = null;
  }
}
