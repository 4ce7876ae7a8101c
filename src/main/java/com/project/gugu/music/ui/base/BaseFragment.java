package com.project.gugu.music.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.ui.customview.footer.LoadMoreFooterView;
import com.project.gugu.music.utils.PermissionsCheckerUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import tubevideo.freemusic.player.R;

/**
 * MVP base fragment. onCreateView inflates getLayoutId(), binds the views, creates the presenter
 * and attaches the view, sets up the status layouts, then calls init() and getData().
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, SwipeMenuRecyclerView.LoadMoreListener {
    /**
     * The request code that checkFloatPermission uses; onActivityResult should match it.
     */
    protected static final int OVERLAY_PERMISSION_REQ_CODE = 1001;
    protected final String TAG = getClass().getSimpleName();
    protected FirebaseAnalytics mFirebaseAnalytics;
    /** Play queue built by the screen and handed to the player service. */
    protected List<CurrentPlayListModel> playlist = new ArrayList<>();
    protected int playlistIndex = 0;
    protected boolean isLoadMore = false;
    protected LoadMoreFooterView loadMoreFooterView;
    /**
     * Paging state for subclasses. Nothing in this class changes it.
     */
    protected String pageToken = "";
    protected int pageCurrent = 0;
    protected int pageSize = 20;
    protected StatusLayoutManager statusLayoutManager;
    protected PermissionsCheckerUtil permissionsChecker;
    private P mPresenter;
    private View mRootView;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract V createView();

    public abstract void init();

    public abstract void getData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout sits in a frame of its own, so the status layouts can take its place there.
        FrameLayout root = new FrameLayout(getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout takes its layout params from the frame, but attachToRoot is false so it can
        // be added explicitly next.
        View content = inflater.inflate(getLayoutId(), root, false);
        root.addView(content);
        mRootView = root;
        // Views are bound against the frame before createView, init and getData, so all three can
        // use the bound fields.
        ButterKnife.bind(this, root);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        permissionsChecker = new PermissionsCheckerUtil(getContext());
        loadMoreFooterView = new LoadMoreFooterView(getContext());
        mPresenter = createPresenter();
        V view = createView();
        // If either createPresenter or createView returns null, nothing is attached, and
        // getPresenter may return null.
        if (mPresenter != null && view != null) {
            mPresenter.attachView(view);
        }
        // The status layouts take the place of the content inside the frame. They are set up
        // before getData, so loading can already switch to them.
        setupStatusLayoutManager(content);
        // init always runs before getData, and both run after the presenter has its view.
        init();
        getData();
        return root;
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * Empty defaults, so subclasses without pull-to-refresh or load-more need not override.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    public View inflate(int layoutRes) {
        // With a null parent, the layout params on the inflated root are dropped.
        return LayoutInflater.from(getContext()).inflate(layoutRes, null);
    }

    /**
     * Loads a banner into the layout's ad view (id adView), if it has one.
     */
    public void admobBannerView() {
        // mRootView is null until onCreateView runs; then no ad is loaded.
        View adView = mRootView == null ? null : mRootView.findViewById(R.id.adView);
        if (adView instanceof AdView) {
            ((AdView) adView).loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * True when the app may draw over other apps. Otherwise opens the system screen that grants
     * it, answering to onActivityResult with OVERLAY_PERMISSION_REQ_CODE, and returns false.
     */
    public boolean checkFloatPermission() {
        // Relies on permissionsChecker, which is created in onCreateView.
        if (permissionsChecker.getAppOps()) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getContext().getPackageName()));
        // Unlike BaseActivity, no flag is set here. The outcome arrives in this fragment's
        // onActivityResult under OVERLAY_PERMISSION_REQ_CODE.
        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
        return false;
    }

    /**
     * True draws the status bar icons dark (for light screens), false draws them light.
     */
    public void setStateBar(boolean isDarkContent) {
        // Without an activity, or below API 23, this returns without changing anything.
        if (getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = getActivity().getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isDarkContent) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Only the dark-icon bit is cleared; every other system UI flag is kept.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Puts the loading, empty and error layouts in place of the given view. A tap on the empty or
     * error layout reloads through getData().
     */
    public void setupStatusLayoutManager(View view) {
        statusLayoutManager = BaseActivity.buildStatusLayoutManager(view, new Runnable() {
            @Override
            public void run() {
                // Each reload shows the loading layout before fetching, so a tap on the empty or
                // error layout gives immediate feedback.
                showLoadingLayout();
                getData();
            }
        });
    }

    public void showLoadingLayout() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showLoadingLayout();
        }
    }

    public void showSuccessLayout() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showSuccessLayout();
        }
    }

    public void showEmptyLayout() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showEmptyLayout();
        }
    }

    public void showErrorLayout() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showErrorLayout();
        }
    }
}
