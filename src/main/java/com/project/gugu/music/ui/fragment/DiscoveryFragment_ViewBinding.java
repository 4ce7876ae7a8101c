/*
 * Connects a DiscoveryFragment to its inflated layout. The constructor looks up each view it needs
 * in the source hierarchy, stores it in the fragment's fields, and attaches click listeners that
 * forward to the fragment's onClick or checkMoreSingers. Every view that gets a listener is also
 * kept in a field of this object, so unbind can detach it later. unbind is meant to run once after
 * the constructor: it nulls the fragment's view fields and clears each listener, and a second call
 * throws.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhouwei.mzbanner.MZBannerView;

import tubevideo.freemusic.player.R;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null here means the bindings were already cleared.
   */
  private DiscoveryFragment target;

  /**
   * These view fields keep each clickable view so unbind can remove its listener. The popular
   * layout is reachable only through view2131362241, because no fragment field points to it.
   */
  private View view2131362256;

  private View view2131362024;

  private View view2131362205;

  private View view2131361909;

  private View view2131362241;

  /**
   * Each required lookup throws if the id is missing from the layout or has the wrong view type,
   * and the message names the field or method. The layout must therefore contain every id used
   * here.
   */
  @UiThread
  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", MZBannerView.class);
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'indicatorLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'container'", ShimmerFrameLayout.class);
    target.homeScreenButtonLayout = Utils.findRequiredViewAsType(source, R.id.homeScreenButtonLayout, "field 'homeScreenButtonLayout'", LinearLayout.class);
    // This single local is reused for each clickable lookup, and each result is saved into its own
    // field before the next lookup.
    View view;
    // The rank, hot and new layouts each serve as both a TextView field and a click source. All
    // three pass the clicked view to target.onClick, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.rank_layout, "field 'textViewRank' and method 'onClick'");
    target.textViewRank = Utils.castView(view, R.id.rank_layout, "field 'textViewRank'", TextView.class);
    view2131362256 = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a double tap reaches
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_layout, "field 'textViewHot' and method 'onClick'");
    target.textViewHot = Utils.castView(view, R.id.hot_layout, "field 'textViewHot'", TextView.class);
    view2131362024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_layout, "field 'textViewNew' and method 'onClick'");
    target.textViewNew = Utils.castView(view, R.id.new_layout, "field 'textViewNew'", TextView.class);
    view2131362205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearLayoutSingers = Utils.findRequiredViewAsType(source, R.id.linearLayoutSingers, "field 'linearLayoutSingers'", LinearLayout.class);
    // Unlike the other listeners, check_more calls checkMoreSingers without passing the clicked
    // view.
    view = Utils.findRequiredView(source, R.id.check_more, "field 'chechMoreSingers' and method 'checkMoreSingers'");
    target.chechMoreSingers = Utils.castView(view, R.id.check_more, "field 'chechMoreSingers'", TextView.class);
    view2131361909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkMoreSingers();
      }
    });
    view = Utils.findRequiredView(source, R.id.popular_layout, "method 'onClick'");
    view2131362241 = view;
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
    // Copying target to a local lets this.target be cleared first. A repeated unbind then fails on
    // the null check instead of touching released views.
    DiscoveryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.bannerView = null;
    target.indicatorLayout = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.container = null;
    target.homeScreenButtonLayout = null;
    target.textViewRank = null;
    target.textViewHot = null;
    target.textViewNew = null;
    target.linearLayoutSingers = null;
    target.chechMoreSingers = null;

    // Each listener is removed before its field is dropped, so the views no longer hold listeners
    // that capture the fragment.
    view2131362256.setOnClickListener(null);
    view2131362256 = null;
    view2131362024.setOnClickListener(null);
    view2131362024 = null;
    view2131362205.setOnClickListener(null);
    view2131362205 = null;
    view2131361909.setOnClickListener(null);
    view2131361909 = null;
    view2131362241.setOnClickListener(null);
    view2131362241 = null;
  }
}
