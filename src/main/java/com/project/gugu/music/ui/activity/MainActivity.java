/*
 * Runs the app's main screen: a ViewPager of four tabbed fragments, analytics on page change, and
 * back handling that goes back to the first page before offering to leave. onCreate registers with
 * Aria so download events reach the task methods, which drive a progress dialog and end by opening
 * the downloaded APK in the installer. It then binds views, builds the pager, starts the Firebase
 * version listener, requests storage permission and fetches Remote Config for the playlist cache
 * lifetime. A Home-key receiver, registered from onStart to onStop, and the exit dialogs clear the
 * application's main-activity flag that onResume sets.
 */
package com.project.gugu.music.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.base.BaseView;
import com.project.gugu.music.service.firebase.FireBaseHelper;
import com.project.gugu.music.service.presenter.NormalPlaylistPresenter;
import com.project.gugu.music.ui.adapter.MyFragmentViewPagerAdapter;
import com.project.gugu.music.ui.base.BaseActivity;
import com.project.gugu.music.ui.dialog.ProgressDialog;
import com.project.gugu.music.ui.fragment.CategoryFragment;
import com.project.gugu.music.ui.fragment.CheckMoreSingerFragment;
import com.project.gugu.music.ui.fragment.CollectListFragment;
import com.project.gugu.music.ui.fragment.DiscoveryFragment;
import com.project.gugu.music.ui.fragment.FmFragment;
import com.project.gugu.music.ui.fragment.MineFragment;
import com.project.gugu.music.ui.fragment.RecommendationsFragment;
import com.project.gugu.music.ui.fragment.SearchFragment;
import com.project.gugu.music.utils.PreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tubevideo.freemusic.player.R;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ProgressDialog progressDialog;

    private FmFragment fmFragment;
    private DiscoveryFragment discoveryFragment;
    private CollectListFragment collectListFragment;
    private CategoryFragment categoryFragment;
    private SearchFragment searchFragment;
    private MineFragment mineFragment;
    private RecommendationsFragment recommendationsFragment;
    private CheckMoreSingerFragment checkMoreSingerFragment;



    /**
     * Pager positions. They must match the order in which init adds fragments to list (discovery
     * 0, category 1, recommendations 2, collect list 3), because onPageSelected and onBackPressed
     * compare positions against these values.
     */
    private final int HOME_PAGE = 0;
    private final int LATEST_PAGE = 2;
    private final int GENRE_PAGE = 1;
    private final int MY_MUSIC_PAGE = 3;
    private final int MINE_FRAGMENT = 4;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private MyFragmentViewPagerAdapter viewPagerAdapter;
    /**
     * Fragments in page order. The adapter and the four tab titles set in init both depend on this
     * order and this count.
     */
    private List<Fragment> list = new ArrayList<>();
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;

    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra, and HomeKeyReceiver
     * filters on that extra to detect a Home press.
     */
    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private BroadcastReceiver mHomeListenerReceiver = new HomeKeyReceiver();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Saved so that onBackPressed knows whether back should leave the app or go back to page
        // 0. It is also updated when onBackPressed itself moves the pager.
        selectedPosition = position;
        // Only positions 0 to 3 are logged. For example, selecting position 2 logs ("page",
        // "latest", "selected").
        if (position == HOME_PAGE) {
            MyApplication.getInstance().logFireBaseEvent("page", "songs", "selected");
        } else if (position == GENRE_PAGE) {
            MyApplication.getInstance().logFireBaseEvent("page", "genre", "selected");
        } else if (position == LATEST_PAGE) {
            MyApplication.getInstance().logFireBaseEvent("page", "latest", "selected");
        } else if (position == MY_MUSIC_PAGE) {
            MyApplication.getInstance().logFireBaseEvent("page", "mymusic", "selected");
        }
    }
    @BindView(R.id.imageViewSearch)
    ImageView imageViewSearch;
    /**
     * Starts at page 0 to match viewPager.setCurrentItem(0) in init.
     */
    private int selectedPosition = HOME_PAGE;
    /**
     * Set to true in onResume once write-storage permission is granted, and never set back to
     * false. It decides whether showCustomDialog shows an ad.
     */
    private boolean isPermissionShown = false;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static int SERVICE_STARTED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with Aria so its annotated task methods get download events.
        // This runs before any download can start.
        Aria.download(this).register();
        // Must come before init, which uses the bound viewPager and tab_layout.
        ButterKnife.bind(this);
        showStatusBar();
        showStatusBar();
        // init creates progressDialog, so the download callbacks that use it depend on init having
        // run first.
        init();
        getData();
        checkPermission();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The fetch is asynchronous. The listener runs later, after onCreate has returned.
        remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation makes the fetched values visible to getLong. Without it, the
                    // previously active values would be read.
                    remoteConfig.activateFetched();
                    long cachetime = remoteConfig.getLong("cachetime");
                    // A missing or zero value leaves cacheTime as it was. The product is long
                    // arithmetic, so 6 hours gives 6 * 3600 * 1000 = 21,600,000 ms with no int
                    // overflow.
                    if (cachetime > 0) {
                        // remote value is in hours
                        NormalPlaylistPresenter.cacheTime = cachetime * 3600 * 1000;
                    }
                }
            }
        });
    }
    private void admobBannerView() {
        // Loads a default ad request into the adView banner in the layout.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
    @Override
    protected BasePresenter createPresenter() {
        // This screen has neither a presenter nor a view, so both factory methods return null.
        return null;
    }

    @Override
    protected BaseView createView() {
        return null;
    }

    @Override
    public void onShowedBottomWindow(boolean isShown) {
        if (isShown) {

        } else {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the language-change action is handled; any other intent is ignored. The activity
        // resets the binder state and the language flag, then finishes and starts a new instance
        // so the layout is inflated again in the new language.
        if (TextUtils.equals(intent.getAction(), ACTION_CHANGE_LANGUAGE)) {

            if (MyApplication.getInstance().getBinder() != null) {

                MyApplication.getInstance().getBinder().resetState();
            }
            MyApplication.getInstance().setSettingLanguage(true);
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public int getLayoutId() {
        //设置布局id
        return R.layout.activity_main;
    }

    @Override
    public void getData() {
        //设置数据
        FireBaseHelper.setVersionListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregistration in onStop, so the receiver only listens while
        // the activity is started.
        if (mHomeListenerReceiver != null) {
            try {
                registerReceiver(mHomeListenerReceiver, mHomeFilter);
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grant state is checked again on every resume. This is how a grant from the
        // permission request started in checkPermission reaches isPermissionShown.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.d("permcheck", " onResume  no Permission");
        } else {
            Log.d("permcheck", " onResume  Permission is there ");
            isPermissionShown = true;
        }
        // Marks the main activity as in front. HomeKeyReceiver and the exit paths set the flag
        // back to false.
        if (!MyApplication.getInstance().isMainActivity()) {
            MyApplication.getInstance().setMainActivity(true);
        }
        if (MyApplication.getInstance().getBinder() != null) {
            MyApplication.getInstance().getBinder().setBottomWindowLocation(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHomeListenerReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, for example when registration in onStart failed. The catch keeps onStop
            // from crashing.
            try {
                unregisterReceiver(mHomeListenerReceiver);
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Eight fragments are created, but only four go into the pager. discoveryFragment is also used
     * by onClickSearch.
     */
    private void init() {
        fmFragment = new FmFragment();
        discoveryFragment = new DiscoveryFragment();
        collectListFragment = new CollectListFragment();
        categoryFragment = new CategoryFragment();
        searchFragment = new SearchFragment();
        mineFragment = new MineFragment();
        recommendationsFragment = new RecommendationsFragment();
        checkMoreSingerFragment = new CheckMoreSingerFragment();

        list.add(discoveryFragment);
        list.add(categoryFragment);
        list.add(recommendationsFragment);
        list.add(collectListFragment);

        viewPagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // A limit of 5 is more than the four pages, so each page stays alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0..3) exists only while
        // list holds at least four fragments. Changing list means changing these title lines too.
        tab_layout.setupWithViewPager(viewPager);
        tab_layout.getTabAt(0).setText(R.string.home);
        tab_layout.getTabAt(1).setText(R.string.genre);
        tab_layout.getTabAt(2).setText(R.string.latest);
        tab_layout.getTabAt(3).setText(R.string.mymusic);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        progressDialog = new ProgressDialog(this);
        // BackKeyListener keeps back from dismissing the progress dialog while a download runs.
        progressDialog.setOnKeyListener(new BackKeyListener());
        showStatusBar();
    }

    private void checkPermission() {
        // Asks for permission only when it is not already granted. Request code 1 is not checked
        // anywhere here; instead, onResume reads the grant state again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * Called through the download listener proxy. It shows the progress dialog at the task's
     * current percent.
     */
    @Download.onTaskStart
    public void taskStart(DownloadTask task) {
        Log.e(TAG, "taskStart: ");
        progressDialog.show();
        progressDialog.setProgress(task.getPercent());
    }

    @Download.onTaskResume
    public void taskResume(DownloadTask task) {
        Log.e(TAG, "taskStart: ");
        progressDialog.show();
        progressDialog.setProgress(task.getPercent());
    }

    @Download.onTaskComplete
    public void taskComplete(DownloadTask task) {
        Log.e(TAG, "taskStart: ");
        progressDialog.dismiss();
        installApk(this, task.getDownloadPath());
    }

    @Download.onTaskRunning
    public void taskRunning(DownloadTask task) {
        Log.e(TAG, "taskStart: ");
        progressDialog.setProgress(task.getPercent());
    }

    public static void installApk(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        File apkFile = new File(filePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.project.gugu.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // The only caller here passes the activity, so FLAG_ACTIVITY_NEW_TASK is not added.
        context.startActivity(intent);
    }

    /**
     * Filters events the same way as the top-level proxy: a key set stored for an event name
     * limits forwarding to those task keys. obj must be set through setListener before any event
     * arrives.
     */
    public final class DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
        private Map<String, Set<String>> keyMapping = new HashMap<>();
        private MainActivity obj;

        @Override
        public void setListener(Object callback) {
            obj = (MainActivity) callback;
        }

        @Override
        public void onTaskStart(DownloadTask task) {
            Set<String> subKeys = keyMapping.get("taskStart");
            if (subKeys != null) {
                if (subKeys.contains(task.getKey())) {
                    obj.taskStart(task);
                }
            } else {
                obj.taskStart(task);
            }
        }

        @Override
        public void onTaskRunning(DownloadTask task) {
            Set<String> subKeys = keyMapping.get("taskRunning");
            if (subKeys != null) {
                if (subKeys.contains(task.getKey())) {
                    obj.taskRunning(task);
                }
            } else {
                obj.taskRunning(task);
            }
        }

        @Override
        public void onTaskResume(DownloadTask task) {
            Set<String> subKeys = keyMapping.get("taskResume");
            if (subKeys != null) {
                if (subKeys.contains(task.getKey())) {
                    obj.taskResume(task);
                }
            } else {
                obj.taskResume(task);
            }
        }

        @Override
        public void onTaskComplete(DownloadTask task) {
            Set<String> subKeys = keyMapping.get("taskComplete");
            if (subKeys != null) {
                if (subKeys.contains(task.getKey())) {
                    obj.taskComplete(task);
                }
            } else {
                obj.taskComplete(task);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for back so the default handling does not finish the activity; the press
        // goes through onBackPressed instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // On page 0, back asks whether to leave. On any other page, for example position 3, it
        // sets the position to 0 and moves the pager there.
        if (selectedPosition == HOME_PAGE) {
            showDefaultDialog();
        } else {
            selectedPosition = HOME_PAGE;
            viewPager.setCurrentItem(selectedPosition);
        }
    }

    /**
     * A custom-layout exit dialog. Its "yes" path does the same as the positive button in
     * showDefaultDialog.
     */
    protected void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        TextView buttonYes = dialog.findViewById(R.id.textViewYes);
        buttonYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Moves the task to the background, clears the main-activity flag, resets the
                // bottom window location on the binder when one exists and resets the first-shown
                // state, then finishes.
                moveTaskToBack(true);
                if (MyApplication.getInstance().isMainActivity()) {
                    MyApplication.getInstance().setMainActivity(false);
                }
                if (MyApplication.getInstance().getBinder() != null) {
                    MyApplication.getInstance().getBinder().setBottomWindowLocation(0);
                }
                MyApplication.getInstance().resetIsShownFirstTime();
                finish();
            }
        });
        dialog.findViewById(R.id.textViewNo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    class BackKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Acts only on ACTION_UP, so one back press triggers once. Returning true for every
            // key keeps any key from reaching the dialog's default handling, including
            // back-to-cancel.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                moveTaskToBack(true);
            }
            return true;
        }

    }

    /**
     * Reacts only when the reason extra equals "homekey". Other reasons, or no reason, change
     * nothing.
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (reason != null) {
                    // On Home, the same flag and binder reset as the exit paths is done, but
                    // without finish, so the activity stays alive in the background.
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        if (MyApplication.getInstance().isMainActivity()) {
                            MyApplication.getInstance().setMainActivity(false);
                        }
                        if (MyApplication.getInstance().getBinder() != null) {
                            MyApplication.getInstance().getBinder().setBottomWindowLocation(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * AlertDialog dismisses itself on a button click, so the empty "No" listener just closes the
     * dialog and the user stays on the page.
     */
    protected void showDefaultDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.are_you_sure_to_disable));
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        moveTaskToBack(true);
                        if (MyApplication.getInstance().isMainActivity()) {
                            MyApplication.getInstance().setMainActivity(false);
                        }
                        if (MyApplication.getInstance().getBinder() != null) {
                            MyApplication.getInstance().getBinder().setBottomWindowLocation(0);
                        }
                        MyApplication.getInstance().resetIsShownFirstTime();
                        finish();

                    }
                });

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @OnClick(R.id.imageViewSearch)
    public void onClickSearch() {
        // discoveryFragment is created in init, so after onCreate the search icon always reaches
        // checkMoreSingers.
        if (discoveryFragment != null) {
            discoveryFragment.checkMoreSingers();
        }

    }

    /**
     * Kept as a field so a call while the dialog is still showing does not open a second one.
     */
    Dialog dialog;

    private void showCustomDialog() {
        // The "is_first_time" preference becomes true only when the close button is pressed. Until
        // then the info dialog is shown; after that, the ad is shown directly, and in both cases
        // only when permission has been seen as granted.
        if (!PreferencesUtils.getBoolean(getApplicationContext(), "is_first_time")) {
            if (dialog == null || !dialog.isShowing()) {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_info);
                dialog.setCancelable(true);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // The window's current attributes are copied with a wrap-content size and applied
                // only after dialog.show() at the end.
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                AppCompatButton buttonYes = dialog.findViewById(R.id.bt_close);
                buttonYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PreferencesUtils.putBoolean(getApplicationContext(), "is_first_time", true);
                        dialog.dismiss();
                        if (isPermissionShown) {
                            MyApplication.getInstance().showAd();
                        }
                    }
                });
                dialog.show();
                dialog.getWindow().setAttributes(layoutParams);
            }
        } else {
            if (isPermissionShown) {
                MyApplication.getInstance().showAd();
            }
        }

    }
}
