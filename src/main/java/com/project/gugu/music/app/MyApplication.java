/*
 * Keeps process-wide state that other code reaches through the static getInstance, which onCreate
 * sets first. onCreate counts started activities for isBackground, builds the interstitial and its
 * close listener, stores list loop as the play mode when none is saved, calls FireBaseHelper, then
 * starts and binds WindowPlayerService. The binder arrives later in mConnection, so getBinder
 * returns null until the service has connected. The three ad methods share lastAdTime, and the
 * close listener reads windowTypeAfterAd, so an ad shown through showWindowAfterAd opens its
 * window only after it is dismissed.
 */
package com.project.gugu.music.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.project.gugu.music.service.entity.GoogleApiKeyModel;
import com.project.gugu.music.service.firebase.FireBaseHelper;
import com.project.gugu.music.ui.service.WindowPlayerService;
import com.project.gugu.music.utils.PreferencesUtils;

import java.util.Locale;

import tubevideo.freemusic.player.R;

/**
 * Holds the app-wide state: language and country, the remote config flags, the rotation of the
 * bundled YouTube API keys, the interstitial ad, whether the app is in the background, and the
 * binder of the player service, which it starts and binds when the app starts.
 */
public class MyApplication extends Application {

    /**
     * Assigned at the start of onCreate, so getInstance returns null for any code that runs before
     * the application is created.
     */
    private static MyApplication instance;

    /**
     * Read once from the default locale in onCreate; it is a public field, so other code may
     * overwrite it.
     */
    public String currentLanguage;
    public String privacyPolicyUrl = "https://api.tunesapp.example/musicfm/privacy_policy.html";
    public boolean isBackgroundPlay = true;
    public boolean isShowVersionCheck = true;
    public boolean isAdEnable = false;
    // minimum time between two interstitial ads, in seconds
    public long adInterval = 60;
    /**
     * Created in onCreate with the ad unit id saved under "ad_activity_id"; a later change to that
     * preference applies only on the next start.
     */
    public InterstitialAd mInterstitialAd;

    /**
     * Null until bindService completes, and set back to null on disconnect or by unBindMyService,
     * so callers must check it.
     */
    private WindowPlayerService.MyBinder mBinder;
    private GoogleApiKeyModel mGoogleApiKeyModel;
    /**
     * Indexes into the bundled key arrays of R.array; each starts at 0 and moves only through its
     * count method.
     */
    private int playlistKeyIndex = 0;
    private int searchVideoKeyIndex = 0;
    private int searchPlaylistKeyIndex = 0;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it equals the number of
     * started, not yet stopped activities.
     */
    private int startedActivities = 0;
    private boolean isMainActivity = false;
    private boolean isSettingLanguage = false;
    /**
     * False until showAd shows an ad; while false, showAd ignores adInterval, and
     * resetIsShownFirstTime sets it back.
     */
    private boolean isShownFirstTime = false;
    /**
     * Time of the last show in epoch milliseconds; 0 at start.
     */
    private long lastAdTime = 0;
    /**
     * -1 means no window waits for an ad to close; any other value is a window type passed to the
     * binder's showWindow.
     */
    private int windowTypeAfterAd = -1;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects WindowPlayerService to return a MyBinder from onBind; any other
            // binder would throw ClassCastException here.
            mBinder = (WindowPlayerService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process is lost, not on unbindService, so
            // unBindMyService clears the field itself.
            mBinder = null;
        }
    };

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        currentLanguage = Locale.getDefault().getLanguage();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // With the setting music.server, the policy page is on that server too; it is read
                // as late as RetrofitHelper reads it.
                if (System.getProperty("music.server") != null) {
                    privacyPolicyUrl = System.getProperty("music.server") + "/musicfm/privacy_policy.html";
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Paired with the decrement in onActivityStopped; for example, one visible
                // activity gives 1, and after it stops the count is 0 and isBackground is true.
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferencesUtils.getString(this, "ad_activity_id", ""));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad as soon as one closes, so a later isLoaded check can pass
                // again.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // The window opens only if a type was stored and the service is bound; the type is
                // reset either way, so one ad close opens at most one window.
                if (windowTypeAfterAd != -1 && mBinder != null) {
                    mBinder.showWindow(windowTypeAfterAd);
                }
                windowTypeAfterAd = -1;
            }
        });
        // Nothing else stores a first play mode, and with none the player stops at each track end
        // and its mode button does nothing; list loop is the mode to start from.
        if (PreferencesUtils.getInt(this, "playModel", -1) == -1) {
            PreferencesUtils.putInt(this, "playModel", 2);
        }
        FireBaseHelper.getApiKey();
        FireBaseHelper.getConfig(this);
        Intent intent = new Intent(this, WindowPlayerService.class);
        // Starting the service as well as binding it keeps it running after unBindMyService, until
        // something stops it.
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public WindowPlayerService.MyBinder getBinder() {
        return mBinder;
    }

    public void unBindMyService() {
        if (mBinder != null) {
            // Guarded by mBinder, so a second call does nothing instead of unbinding a connection
            // twice.
            unbindService(mConnection);
            mBinder = null;
        }
    }

    public boolean isBackground() {
        // Uses <= rather than == so a count below zero still reads as background.
        return startedActivities <= 0;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 signals that the version could not be read.
            return 0;
        }
    }

    public GoogleApiKeyModel getGoogleApiKeyModel() {
        return mGoogleApiKeyModel;
    }

    public void setGoogleApiKeyModel(GoogleApiKeyModel googleApiKeyModel) {
        mGoogleApiKeyModel = googleApiKeyModel;
    }

    public int getPlaylistKeyIndex() {
        return playlistKeyIndex;
    }

    public void countPlaylistKeyIndex() {
        playlistKeyIndex = nextIndex(playlistKeyIndex, R.array.playlistItemsKeys);
    }

    public int getSearchVideoKeyIndex() {
        return searchVideoKeyIndex;
    }

    public void countSearchVideoKeyIndex() {
        searchVideoKeyIndex = nextIndex(searchVideoKeyIndex, R.array.searchVideoKeys);
    }

    public int getSearchPlaylistKeyIndex() {
        return searchPlaylistKeyIndex;
    }

    public void countSearchPlaylistKeyIndex() {
        searchPlaylistKeyIndex = nextIndex(searchPlaylistKeyIndex, R.array.searchPlaylistKeys);
    }

    // the bundled keys are taken in turn, so the index wraps at the end of the array
    private int nextIndex(int index, int keysArray) {
        int size = getResources().getStringArray(keysArray).length;
        // Example: with 3 keys, index 2 becomes (2 + 1) % 3 = 0; an empty array returns 0 instead
        // of dividing by zero.
        return size == 0 ? 0 : (index + 1) % size;
    }

    public void logFireBaseEvent(String event, String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(name, value);
        FirebaseAnalytics.getInstance(this).logEvent(event, bundle);
    }

    public boolean isMainActivity() {
        return isMainActivity;
    }

    public void setMainActivity(boolean mainActivity) {
        isMainActivity = mainActivity;
    }

    public boolean isSettingLanguage() {
        return isSettingLanguage;
    }

    public void setSettingLanguage(boolean settingLanguage) {
        isSettingLanguage = settingLanguage;
    }

    public void resetIsShownFirstTime() {
        isShownFirstTime = false;
    }

    /**
     * Shows the interstitial once when the app is first shown, then at most once every
     * adInterval seconds.
     */
    public void showAd() {
        long now = System.currentTimeMillis();
        // Needs ads enabled and an ad loaded; after that, the first call always shows, and each
        // later call waits for the interval, e.g. adInterval 60 gives 60000 ms, so a show at t
        // blocks every call before t + 60000.
        if (isAdEnable && mInterstitialAd.isLoaded()
                && (!isShownFirstTime || now - lastAdTime >= adInterval * 1000)) {
            isShownFirstTime = true;
            lastAdTime = now;
            mInterstitialAd.show();
        }
    }

    public void forceShowAd() {
        // Skips the interval and first-time checks but still sets lastAdTime, so showAd then waits
        // a full interval.
        if (isAdEnable && mInterstitialAd.isLoaded()) {
            lastAdTime = System.currentTimeMillis();
            mInterstitialAd.show();
        }
    }

    public void showWindowAfterAd(int type) {
        // Stored before show so the close listener can open this window when the ad is dismissed;
        // setting lastAdTime also restarts showAd's interval.
        windowTypeAfterAd = type;
        lastAdTime = System.currentTimeMillis();
        mInterstitialAd.show();
    }
}
