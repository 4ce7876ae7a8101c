/*
 * Binds FmFragment's views from a source view and sends clicks on five of them to the fragment's
 * single onClick method, then undoes all of that in unbind. The constructor looks up each required
 * view, casts it into the fragment's field, and keeps the five clickable views in its own fields
 * so unbind can later detach their listeners. unbind may run only once after construction, because
 * it clears target first and a second call then throws IllegalStateException.
 */
package com.project.gugu.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.gugu.music.ui.customview.FmSeekBarView;
import com.project.gugu.music.ui.customview.MyViewPager;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import jp.fluct.fluctsdk.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FmFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a repeated unbind is detected.
   */
  private FmFragment target;

  /**
   * This and the next four view fields exist only so unbind can remove the click listener from the
   * same view it was set on.
   */
  private View view2131362076;

  private View view2131362077;

  private View view2131362043;

  private View view2131362070;

  private View view2131362075;

  @UiThread
  public FmFragment_ViewBinding(final FmFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes the lookup throw, with the quoted description
    // used in the message.
    target.fmSeekBarView = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'fmSeekBarView'", FmSeekBarView.class);
    // Looked up once and then cast, so the same view both fills the fragment field and gets the
    // click listener.
    view = Utils.findRequiredView(source, tubevideo.freemusic.player.R.id.img_play_model, "field 'imgPlayModel' and method 'onClick'");
    target.imgPlayModel = Utils.castView(view, tubevideo.freemusic.player.R.id.img_play_model, "field 'imgPlayModel'", ImageView.class);
    view2131362076 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, which passes the
    // clicked view on so onClick can tell the buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, tubevideo.freemusic.player.R.id.img_play_pause, "field 'imgPlayPause' and method 'onClick'");
    target.imgPlayPause = Utils.castView(view, tubevideo.freemusic.player.R.id.img_play_pause, "field 'imgPlayPause'", ImageView.class);
    view2131362077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, tubevideo.freemusic.player.R.id.magic_indicator, "field 'indicator'", MagicIndicator.class);
    target.mDiscreteScrollView = Utils.findRequiredViewAsType(source, tubevideo.freemusic.player.R.id.discrete_scroll_view, "field 'mDiscreteScrollView'", DiscreteScrollView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, tubevideo.freemusic.player.R.id.tv_title, "field 'textTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, tubevideo.freemusic.player.R.id.view_pager, "field 'viewPager'", MyViewPager.class);
    // img_add, img_last and img_next have no field in the fragment, so only the listener is bound
    // and the view is kept here alone.
    view = Utils.findRequiredView(source, tubevideo.freemusic.player.R.id.img_add, "method 'onClick'");
    view2131362043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, tubevideo.freemusic.player.R.id.img_last, "method 'onClick'");
    view2131362070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, tubevideo.freemusic.player.R.id.img_next, "method 'onClick'");
    view2131362075 = view;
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
    // A local copy is needed because this.target is nulled before the fragment's fields are
    // cleared.
    FmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the view hierarchy.
    target.fmSeekBarView = null;
    target.imgPlayModel = null;
    target.imgPlayPause = null;
    target.indicator = null;
    target.mDiscreteScrollView = null;
    target.textTitle = null;
    target.viewPager = null;

    // Removing each listener stops these views from calling into the fragment after unbind.
    view2131362076.setOnClickListener(null);
    view2131362076 = null;
    view2131362077.setOnClickListener(null);
    view2131362077 = null;
    view2131362043.setOnClickListener(null);
    view2131362043 = null;
    view2131362070.setOnClickListener(null);
    view2131362070 = null;
    view2131362075.setOnClickListener(null);
    view2131362075 = null;
  }
}
