/*
 * Binds TestFragment's views from an inflated layout root, wires five clickable views to its
 * onClick method, and undoes both in unbind. The constructor looks up six required views by id,
 * casts them to the declared types and stores them in the fragment's fields. It keeps the five
 * click views in its own fields so that unbind can detach their listeners. unbind may run only
 * once after construction, because the first call clears target and a second call throws.
 */
package com.project.gugu.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhouwei.mzbanner.MZBannerView;

import tubevideo.freemusic.player.R;

public class TestFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private TestFragment target;

  /**
   * Each of these five fields holds one click view found in the constructor, so that unbind can
   * remove its listener and drop the reference.
   */
  private View view2131361909;

  private View view2131362024;

  private View view2131362205;

  private View view2131362241;

  private View view2131362256;

  @UiThread
  public TestFragment_ViewBinding(TestFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent from
    // source or the view has another type. A layout missing any of these views therefore fails at
    // bind time rather than on first use.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, jp.fluct.fluctsdk.R.id.banner, "field 'bannerView'", MZBannerView.class);
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'indicatorLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The local view is reused for each click view. All five listeners call the same
    // target.onClick, which has to tell them apart by the clicked view. DebouncingOnClickListener
    // drops clicks that come in quick succession, so a double tap runs onClick once.
    view = Utils.findRequiredView(source, R.id.check_more, "method 'onClick'");
    view2131361909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_layout, "method 'onClick'");
    view2131362024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_layout, "method 'onClick'");
    view2131362205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.popular_layout, "method 'onClick'");
    view2131362241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_layout, "method 'onClick'");
    view2131362256 = view;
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
    TestFragment target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's old views be collected once the binding is released.
    target.appBarLayout = null;
    target.bannerView = null;
    target.indicatorLayout = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.tvTitle = null;

    // The anonymous listeners hold a reference to target, so removing them from the views releases
    // that reference as well.
    view2131361909.setOnClickListener(null);
    view2131361909 = null;
    view2131362024.setOnClickListener(null);
    view2131362024 = null;
    view2131362205.setOnClickListener(null);
    view2131362205 = null;
    view2131362241.setOnClickListener(null);
    view2131362241 = null;
    view2131362256.setOnClickListener(null);
    view2131362256 = null;
  }
}
