/*
 * Connects an ImprotPlaylistDialog to the views in its window. The constructor looks up each view
 * by id and writes the list and the title into the dialog's fields. It also attaches a click
 * handler to both buttons, and unbind undoes all of it. The button views are kept here only so
 * that unbind can detach their listeners. unbind may run once; a second call throws.
 */
package com.project.gugu.music.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tubevideo.freemusic.player.R;

/**
 * Binds the list and title of ImprotPlaylistDialog and routes the cancel and set buttons to its
 * onClick. All four views are required.
 */
public class ImprotPlaylistDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind throw.
   */
  private ImprotPlaylistDialog target;

  private View btnCancelView;

  private View btnSetView;

  @UiThread
  public ImprotPlaylistDialog_ViewBinding(ImprotPlaylistDialog target) {
    // Searches the dialog's whole window decor, so the dialog's content must already be set, or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImprotPlaylistDialog_ViewBinding(final ImprotPlaylistDialog target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    // Both buttons feed the one onClick, which must tell them apart by the view it receives;
    // repeated taps in quick succession are dropped by the debouncing listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set, "method 'onClick'");
    btnSetView = view;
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
    ImprotPlaylistDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvTitle = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSetView.setOnClickListener(null);
    btnSetView = null;
  }
}
