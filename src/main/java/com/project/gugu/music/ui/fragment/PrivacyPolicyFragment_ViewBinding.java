/*
 * Puts the page's web view into a PrivacyPolicyFragment's field after inflation, and unbind
 * removes it again. unbind may be called once.
 */
package com.project.gugu.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tubevideo.freemusic.player.R;

/**
 * Binds the web view of PrivacyPolicyFragment. The id is required.
 */
public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is caught.
   */
  private PrivacyPolicyFragment target;

  @UiThread
  public PrivacyPolicyFragment_ViewBinding(PrivacyPolicyFragment target, View source) {
    this.target = target;

    // Throws, naming webView, if the id is absent or is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
