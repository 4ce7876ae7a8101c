/*
 * Displays the privacy policy page from the application's URL in a WebView, with no presenter or
 * view. init shows the loading layout, getData starts the load, and once the page finishes the
 * content layout replaces the loading layout. onDestroy destroys the WebView after the base
 * teardown.
 */
package com.project.gugu.music.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.base.BaseView;
import com.project.gugu.music.ui.base.BaseFragment;

import tubevideo.freemusic.player.R;

/**
 * Privacy Policy.
 */

public class PrivacyPolicyFragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_privacy_policy;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void init() {
        showLoadingLayout();
        // onPageFinished is the only point that switches from the loading layout to the content.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showSuccessLayout();
            }
        });
    }

    @Override
    public void getData() {
        webView.loadUrl(MyApplication.getInstance().privacyPolicyUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
