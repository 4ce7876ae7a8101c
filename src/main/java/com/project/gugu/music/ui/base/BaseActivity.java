package com.project.gugu.music.ui.base;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.project.gugu.music.service.ActivityContainer;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.utils.PermissionsCheckerUtil;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import tubevideo.freemusic.player.R;

/**
 * MVP base activity: sets the layout from getLayoutId(), creates the presenter and attaches the
 * view. Subclasses bind their views after super.onCreate and load their data themselves.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {
    public static final String ACTION_CHANGE_LANGUAGE = "action.change_language";
    protected final String TAG = getClass().getSimpleName();
    protected FirebaseAnalytics mFirebaseAnalytics;
    /** Play queue built by the screen and handed to the player service. */
    protected List<CurrentPlayListModel> playlist = new ArrayList<>();
    protected int playlistIndex = 0;
    /** Set when the overlay permission screen was opened, so the screen can retry on resume. */
    protected boolean isFloatPermissionRequested = false;
    private P mPresenter;
    private StatusLayoutManager statusLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in ActivityContainer; onDestroy removes it, so the two calls must
        // stay paired.
        ActivityContainer.getInstance().addActivity(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The layout is set before createView runs, so a view object built there can already look
        // up the layout's children.
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        V view = createView();
        // If either createPresenter or createView returns null, nothing is attached, and
        // getPresenter may return null.
        if (mPresenter != null && view != null) {
            mPresenter.attachView(view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so ActivityContainer drops this screen once it is destroyed.
        ActivityContainer.getInstance().removeActivity(this);
    }

    protected abstract P createPresenter();

    protected abstract V createView();

    public abstract int getLayoutId();

    /**
     * No-op by default. The status layouts' reload calls it after showing the loading layout.
     */
    public void getData() {
    }

    public void onShowedBottomWindow(boolean isShown) {
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * True when the app may draw over other apps. Otherwise opens the system screen that grants
     * it and returns false.
     */
    public boolean checkFloatPermission() {
        if (new PermissionsCheckerUtil(this).getAppOps()) {
            return true;
        }
        // Set before the settings screen opens. Nothing in this class clears it, so the screen
        // that retries must reset it.
        isFloatPermissionRequested = true;
        // The package URI opens the overlay setting for this app only, not the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        return false;
    }

    public void showStatusBar() {
        Window window = getWindow();
        // Leaves true fullscreen mode.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this replaces every system UI flag. That includes the
        // layout flags from hideStatusBar and the dark-icon flag from setStatusBarContentColor.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Lets the layout draw under a transparent status bar.
     */
    public void hideStatusBar() {
        Window window = getWindow();
        // A translucent status bar ignores setStatusBarColor, so that flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag the window does not draw the status bar background and the color below
        // has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This replaces all flags, so call setStatusBarContentColor afterwards if dark icons are
        // wanted.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Draws the status bar icons dark, for light screens.
     */
    public void setStatusBarContentColor() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Below that the icons keep their
        // default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // The flag is ORed in, so flags already set, such as those from hideStatusBar, are
            // kept.
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Hides or shows the layout's banner ad view (id adView), if it has one.
     */
    public void setHideBanner(boolean isHide) {
        View adView = findViewById(R.id.adView);
        if (adView != null) {
            adView.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Puts the loading, empty and error layouts in place of the given view. A tap on the empty or
     * error layout reloads through getData().
     */
    public void setupStatusLayoutManager(View view) {
        // Each reload shows the loading layout before fetching, so a tap on the empty or error
        // layout gives immediate feedback.
        statusLayoutManager = buildStatusLayoutManager(view, new Runnable() {
            @Override
            public void run() {
                showLoadingLayout();
                getData();
            }
        });
    }

    /**
     * The app's loading, empty and error layouts in place of the view; a tap on the empty or
     * error layout runs reload. Shared with BaseFragment.
     */
    static StatusLayoutManager buildStatusLayoutManager(View view, final Runnable reload) {
        // Package-private and static so BaseFragment builds the same three layouts and click ids.
        return new StatusLayoutManager.Builder(view)
                .setLoadingLayout(R.layout.layout_loading)
                .setEmptyLayout(R.layout.layout_empty)
                .setErrorLayout(R.layout.layout_error)
                .setEmptyClickViewID(R.id.ll_empty)
                .setErrorClickViewID(R.id.ll_error)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        reload.run();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        reload.run();
                    }

                    // Only the empty and error layouts react to taps; other child clicks are
                    // ignored.
                    @Override
                    public void onCustomerChildClick(View view) {
                    }
                })
                .build();
    }

    public void showLoadingLayout() {
        // Before setupStatusLayoutManager runs, these show methods do nothing.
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
