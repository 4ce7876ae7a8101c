package com.project.gugu.music.ui.fragment;

import android.widget.TextView;

/**
 * Earlier version of the home screen: DiscoveryFragment with a title view. TestFragment_ViewBinding
 * binds DiscoveryFragment's fields and onClick plus tvTitle.
 */
public class TestFragment extends DiscoveryFragment {

    /**
     * Bound by TestFragment_ViewBinding.
     */
    TextView tvTitle;

    @Override
    public void init() {
        // TestFragment_ViewBinding leaves the other views DiscoveryFragment uses unbound; its own
        // binding fills them in from the same layout.
        new DiscoveryFragment_ViewBinding(this, appBarLayout.getRootView());
        // The extra binding has to run before super.init; appBarLayout must already be bound,
        // since its root view is the layout searched.
        super.init();
    }
}
