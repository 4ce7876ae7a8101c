/*
 * Binds CreateCollectDialog's views the way ButterKnife does: it stores the name field and wires
 * the confirm and cancel buttons to the dialog's onClick, which tells them apart by view id. Every
 * lookup is required, so a missing id throws at bind time, and unbind releases the field and both
 * listeners once.
 */
package com.project.gugu.music.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import tubevideo.freemusic.player.R;

public class CreateCollectDialog_ViewBinding implements Unbinder {
  private CreateCollectDialog target;

  private View textConfirmView;

  private View textCancelView;

  @UiThread
  public CreateCollectDialog_ViewBinding(CreateCollectDialog target) {
    // Searching the decor view means this must run after setContentView, as ButterKnife.bind in
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCollectDialog_ViewBinding(final CreateCollectDialog target, View source) {
    this.target = target;

    View view;
    target.editCollectName = Utils.findRequiredViewAsType(source, R.id.edit_collect_name, "field 'editCollectName'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.text_confirm, "method 'onClick'");
    textConfirmView = view;
    // The click listeners are debounced, so a quick double tap on confirm reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClick'");
    textCancelView = view;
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
    CreateCollectDialog target = this.target;
    // A second unbind throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCollectName = null;

    textConfirmView.setOnClickListener(null);
    textConfirmView = null;
    textCancelView.setOnClickListener(null);
    textCancelView = null;
  }
}
