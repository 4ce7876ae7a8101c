/*
 * Binds CollectDialog's views the way ButterKnife does: it looks up add_collect and
 * collect_recycler under the given root, stores them in the dialog's fields, and routes clicks on
 * add_collect to the dialog's onClick through a debouncing listener. unbind reverses this and may
 * run only once.
 */
package com.project.gugu.music.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tubevideo.freemusic.player.R;

public class CollectDialog_ViewBinding implements Unbinder {
  private CollectDialog target;

  private View addCollectView;

  @UiThread
  public CollectDialog_ViewBinding(CollectDialog target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set, as it is when ButterKnife.bind runs after setContentView in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectDialog_ViewBinding(final CollectDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a layout change that drops
    // add_collect fails at bind time instead of on first use.
    view = Utils.findRequiredView(source, R.id.add_collect, "field 'addCollect' and method 'onClick'");
    target.addCollect = Utils.castView(view, R.id.add_collect, "field 'addCollect'", LinearLayout.class);
    addCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.collect_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectDialog target = this.target;
    // The cleared target marks the binding as spent, so a second unbind throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addCollect = null;
    target.mRecyclerView = null;

    addCollectView.setOnClickListener(null);
    addCollectView = null;
  }
}
