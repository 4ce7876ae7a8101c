/*
 * Binds FeedbackFragment's two EditText fields and its send button from the layout, and routes
 * button clicks to onClick. unbind nulls the fields and removes the listener, and a second call
 * throws.
 */
package com.project.gugu.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tubevideo.freemusic.player.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  private View view2131361867;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_suggestion, "field 'etSuggestion'", EditText.class);
    View view;
    // The send button has no field in the fragment; it is kept here only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    view2131361867 = view;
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
    // Clearing target before the other fields makes a repeated unbind fail on the null check.
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContact = null;
    target.etSuggestion = null;

    view2131361867.setOnClickListener(null);
    view2131361867 = null;
  }
}
