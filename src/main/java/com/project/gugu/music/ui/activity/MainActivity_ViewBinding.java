/*
 * Looks up each view by id under a root, stores it in the activity's fields and wires the search
 * button to onClickSearch. It also keeps the search view so unbind can detach the listener. unbind
 * undoes all of this and may run only once, since a second call throws.
 */
package com.project.gugu.music.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tubevideo.freemusic.player.R;

/**
 * Binds the pager, tabs, title and search button of MainActivity, and routes search clicks to
 * onClickSearch.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View imageViewSearchView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in its message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageViewSearch, "field 'imageViewSearch' and method 'onClickSearch'");
    target.imageViewSearch = Utils.castView(view, R.id.imageViewSearch, "field 'imageViewSearch'", ImageView.class);
    // Kept here because unbind nulls the activity's field and still needs the view to clear its
    // listener.
    imageViewSearchView = view;
    // onClickSearch takes no argument, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab_layout = null;
    target.tv_title = null;
    target.imageViewSearch = null;

    // Removing the listener drops its captured reference to the activity.
    imageViewSearchView.setOnClickListener(null);
    imageViewSearchView = null;
  }
}
