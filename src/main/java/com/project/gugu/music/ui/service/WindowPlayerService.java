/*
 * Plays a list of YouTube tracks in one shared YouTubePlayerView and moves that view between
 * overlay windows added through WindowManager: a bottom bar, a full player window, a full-screen
 * window and a floating window. Bound clients drive it through MyBinder by handing in a list and
 * an index, registering OnVideoStateListener callbacks and setting the window type, the play mode
 * and the notification flags. loadVideo creates the player once, and from then on the player
 * listener does several things on each state change. It records VIDEO_STATE, broadcasts it as
 * "action.updateUI", refreshes the ongoing notification, advances according to PLAY_MODEL when a
 * track ends, and pushes track info and state to every registered listener. Window callbacks set
 * TYPE, LAST_TYPE and OLD_VIDEO_STATE, so the next window can restore play or pause once the view
 * has moved into it. Notification buttons send "action.notification" broadcasts, which the
 * NotificationReceiver registered in onCreate handles.
 */
package com.project.gugu.music.ui.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.ActivityContainer;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.presenter.HistoryPlayPresenter;
import com.project.gugu.music.ui.activity.FullScreenPlayerActivity;
import com.project.gugu.music.ui.activity.MainActivity;
import com.project.gugu.music.ui.customview.window.BottomWindowPlayerView;
import com.project.gugu.music.ui.customview.window.CollectWindowView;
import com.project.gugu.music.ui.customview.window.FloatWindowView;
import com.project.gugu.music.ui.customview.window.FullScreenPlayerWindowView;
import com.project.gugu.music.ui.customview.window.FullWindowPlayerView;
import com.project.gugu.music.ui.interfaces.OnVideoStateListener;
import com.project.gugu.music.ui.receiver.NotificationReceiver;
import com.project.gugu.music.ui.service.listener.OnBottomWindowPlayerListener;
import com.project.gugu.music.ui.service.listener.OnFloatWindowListener;
import com.project.gugu.music.ui.service.listener.OnFullScreenWindowListener;
import com.project.gugu.music.ui.service.listener.OnFullWindowPlayerListener;
import com.project.gugu.music.utils.PermissionsCheckerUtil;
import com.project.gugu.music.utils.PreferencesUtils;
import com.rey.material.app.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tubevideo.freemusic.player.R;

/**
 * Window type codes used throughout, as dispatched by showWindowType: -2 hides every window, 1 is
 * the bottom window, 2 the full window, 4 the full-screen window, and 3 shows nothing; LAST_TYPE
 * also uses 3 for the floating window.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class WindowPlayerService extends Service {

    /**
     * IMPORTANCE_LOW keeps the channel silent. Private lock-screen visibility hides the content
     * on a secure lock screen.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        String channelId = CHANNEL_ID;
        String channelName = "My Background Service";
        // Creating a channel again with the same id does not add a second channel, so calling this
        // on every fakeStartForeground is harmless.
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    /**
     * Builds a placeholder notification that shows only the app name, then makes the service
     * foreground with it. It runs from onCreate, and below Android O also at the start of every
     * sendCustomViewNotification, which then posts the full track notification under the same id.
     */
    private void fakeStartForeground() {
        remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification_layout);
        // No track is known yet, so the play button is hidden; sendCustomViewNotification makes it
        // visible again.
        remoteViews.setViewVisibility(R.id.widget_play, View.GONE);
        remoteViews.setTextViewText(R.id.text_title,
                getResources().getText(R.string.app_name));
        Intent intentOpenApp = new Intent(getApplicationContext(),
                MainActivity.class);
        // Request code 5 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity and
        // refreshes its extras. sendCustomViewNotification builds the same intent, so both
        // notifications share it.
        PendingIntent pendingIntentOpenApp = PendingIntent.getActivity(this, 5,
                intentOpenApp, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notice, pendingIntentOpenApp);

        // The close button broadcasts btnType 5 together with the notification id under "clean",
        // and the registered NotificationReceiver picks it up through NOTIFICATION_ACTION.
        Intent closeI = new Intent();
        closeI.setAction(NOTIFICATION_ACTION);
        closeI.putExtra("clean", NOTIFICATION_ID);
        closeI.putExtra("btnType", 5);
        // On Android O and later a notification is not posted unless its channel exists, so the
        // channel is created before the builder uses CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // Broadcast and activity PendingIntents are kept apart by type, so reusing request code 5
        // here does not replace the open-app intent.
        PendingIntent pi2 = PendingIntent.getBroadcast(this, 5, closeI,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_close, pi2);
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher).setTicker("").setOngoing(true)
                .setContent(remoteViews).build();
        // startForeground posts the notification under NOTIFICATION_ID. The notify right after
        // re-posts the same id, and the stored manager is reused by sendCustomViewNotification and
        // onDestroy.
        startForeground(NOTIFICATION_ID, notification);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Player state codes compared with the int the player passes to onStateChange; -1 is only the
     * starting value before the first callback.
     */
    private static final int VIDEO_STATE_UNKNOWN = -1;
    private static final int VIDEO_ENDED = 0;
    private static final int VIDEO_PLAYING = 1;
    private static final int VIDEO_PAUSED = 2;
    private static final int VIDEO_CUED = 5;
    private static final int VIDEO_LOADING = 3;

    public static final String TAG = "WindowPlayerService";

    /**
     * Every startForeground, notify and cancel call uses this one id, so each new notification
     * replaces the last one rather than adding another.
     */
    private static final int NOTIFICATION_ID = 0X00000101;
    public static final String CHANNEL_ID = "musicfm_channel";
    /**
     * Window type reported by the last window's onShowed (1 bottom, 2 full, 3 float, 4 full
     * screen). hideWindow does nothing while it equals TYPE.
     */
    private int LAST_TYPE = -1;

    private WindowManager windowManager;
    private YouTubePlayer mYouTubePlayer;
    private PermissionsCheckerUtil permissionsChecker;
    private RemoteViews remoteViews;
    private NotificationManager manager;
    private Gson gson;
    private final int MY_NOTIFICATION_ID = 0X00000201;
    /**
     * The pending intents and the receiver filter registered in onCreate share this action, which
     * is how notification clicks reach notificationReceiver.
     */
    private final String NOTIFICATION_ACTION = "action.notification";
    private Notification notification;
    private HistoryPlayPresenter mHistoryPlayPresenter;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private NotificationReceiver notificationReceiver = new NotificationReceiver();

    /**
     * Replaced by a new instance on every onBind. loadVideo and the full window's onHided call
     * through it, so they depend on a client having bound first.
     */
    public MyBinder myBinder;
    /**
     * The single player view that each window's show and hide methods receive; at any moment it
     * lives in at most the one window that holds it.
     */
    private YouTubePlayerView youTubePlayerView;
    private BottomWindowPlayerView bottomWindowPlayer;
    private FullWindowPlayerView fullWindowPlayerView;
    private FullScreenPlayerWindowView fullScreenWindowPlayerView;
    private FloatWindowView floatWindowView;
    private CollectWindowView collectWindowView;

    /**
     * Set by clients through MyBinder and may be null at any time; each is checked before it is
     * used.
     */
    private OnVideoStateListener mFullListener;
    private OnVideoStateListener mBottomListener;
    private OnVideoStateListener mFmListener;
    private OnVideoStateListener mFullScreenListener;

    /**
     * Auto-advance mode read from the "playModel" preference: 1 repeats the track, 2 plays the
     * next one, 3 picks a random one, and -1 (the default) stops at the end.
     */
    private int PLAY_MODEL = -1;
    /**
     * TYPE is the window type to show next. TYPE_BOTTOM_FULL is the type clients read through
     * getLastWindowType, set to 1 or 2 when the bottom or full window appears.
     */
    private int TYPE = -1;
    private int TYPE_BOTTOM_FULL = -1;
    /**
     * Chooses the full window's layout in showFullWindow; only 1 and 2 have an effect.
     */
    private int TYPE_FULL_LAYOUT = 1;
    /**
     * VIDEO_STATE holds the latest player state. OLD_VIDEO_STATE is a snapshot taken before
     * switching windows, which the next window's onShowed applies again.
     */
    private int VIDEO_STATE = -1;
    private int OLD_VIDEO_STATE = -1;
    private int currentVideoIndex = 0;
    /**
     * Indices already used in shuffle mode. setRandomIndex clears it once it holds as many entries
     * as the list, and each new list clears it too.
     */
    private List<Integer> indexList = new ArrayList<>();

    private Intent broadcastIntent;

    private boolean isBottomWindowExist = false;
    /**
     * isCloseNotification makes the next PLAYING state pause the player. isClosedNotification
     * makes the next state change skip one notification refresh.
     */
    private boolean isCloseNotification = false;
    private boolean isClosedNotification = false;
    private boolean isCollectListWindowExist = false;
    private boolean isFromFm = false;
    private boolean isFromPlaylist = false;
    private boolean isFullScreenWindowExist = false;
    private boolean isFullWindowExist = false;
    private boolean isGetPermission = false;
    /**
     * Stays true from the start of player initialization until onInitSuccess, so repeated
     * loadVideo calls do not start a second initialization.
     */
    private boolean isInitingYouTubeView = false;
    private boolean isLoadVideo = false;
    /**
     * Gate onCurrentSecond forwarding to the FM listener and the full-window listener
     * respectively; the full-screen listener gets every second regardless.
     */
    private boolean isUpdateFmCurrentSecond = false;
    private boolean isUpdateWindowCurrentSecond = false;
    private boolean isFloatWindowExist = false;

    /**
     * Set when a pause happens while the keyguard restricts input; the next PLAYING state shows
     * the warning dialog and clears it.
     */
    private boolean isScreenLockedWhilePlaying = false;
    /**
     * Index played before the last advance. In shuffle mode loadLastVideo returns to it, so going
     * back works for one step only.
     */
    private int lastVideoIndex = 0;
    private List<CurrentPlayListModel> playList = new ArrayList<>();
    /**
     * Last reported duration, replayed to listeners that attach later (setFullScreenListener,
     * resetState, resetFM).
     */
    private float videoDuration = 0f;
    Dialog dialog;

    /**
     * Handle returned to bound clients. Most methods forward to the service or read and write its
     * fields directly, so both share one set of playback and window state.
     */
    public class MyBinder extends Binder {

        private Intent intent;

        public MyBinder(Intent intent) {
            this.intent = intent;
        }

        public void saveCurrentVideoState() {
            WindowPlayerService.this.saveCurrentVideoState();
        }

        public void setBottomListener(OnVideoStateListener listener) {
            mBottomListener = listener;
        }

        public void setFullListener(OnVideoStateListener listener) {
            mFullListener = listener;
        }

        public void setFmListener(OnVideoStateListener listener) {
            mFmListener = listener;
        }

        /**
         * Replays duration, current track and state right away so a newly attached full screen
         * does not wait for the next callback. The play list must not be empty, or get throws
         * IndexOutOfBoundsException.
         */
        public void setFullScreenListener(OnVideoStateListener listener) {
            mFullScreenListener = listener;
            if (listener != null) {
                listener.onVideoDuration(videoDuration);
                listener.onVideoInfo(playList.get(currentVideoIndex), isFromFm);
                listener.onVideoState(VIDEO_STATE);
            }
        }

        /**
         * Replaces the play list and clears shuffle history; an index past the end falls back to 0
         * (a list of 3 with index 5 starts at 0). While isFromPlaylist is true, loadVideo hides
         * every window and shows the full window (type 2).
         */
        public void loadVideo(List<CurrentPlayListModel> newPlayList, int index) {
            if (newPlayList == null || newPlayList.isEmpty()) {
                return;
            }
            playList.clear();
            indexList.clear();
            playList.addAll(newPlayList);
            if (index < playList.size()) {
                currentVideoIndex = index;
            } else {
                currentVideoIndex = 0;
            }
            isFromFm = false;
            isFromPlaylist = true;
            WindowPlayerService.this.loadVideo();
            // Cleared right after the call so that later next and previous loads keep the current
            // window instead of forcing the full window.
            isFromPlaylist = false;

            String message = getResources().getString(R.string.player_playing);
            Toast.makeText(WindowPlayerService.this, message, Toast.LENGTH_SHORT)
                    .show();
        }

        /**
         * Same replacement as loadVideo, but in FM mode with isFromPlaylist false, so the window
         * currently shown is kept.
         */
        public void loadVideoFromFm(List<CurrentPlayListModel> newPlayList,
                                    int index) {
            if (newPlayList == null || newPlayList.isEmpty()) {
                return;
            }
            playList.clear();
            indexList.clear();
            playList.addAll(newPlayList);
            // keep the index inside the new list
            if (index < playList.size()) {
                currentVideoIndex = index;
            } else {
                currentVideoIndex = 0;
            }
            isFromFm = true;
            isFromPlaylist = false;
            WindowPlayerService.this.loadVideo();
        }

        public void addVideoToPlaylist(CurrentPlayListModel model, boolean isPlayImmediately) {
            // Adding a single track while in FM mode drops the FM queue and its shuffle history and
            // starts a fresh list at index 0.
            if (isFromFm) {
                isFromFm = false;
                playList.clear();
                indexList.clear();
                currentVideoIndex = 0;
            }
            // The new track goes right after the current one and becomes current. For [A,B,C] with
            // current index 1, it is inserted at 2 and index 2 loads; on an empty list it is
            // inserted at currentVideoIndex.
            if (isPlayImmediately) {
                if (playList.size() <= 0) {
                    playList.add(currentVideoIndex, model);
                } else {
                    playList.add(++currentVideoIndex, model);
                }
                WindowPlayerService.this.loadVideo();
            } else {
                // Appended to the end without touching the current track or the player.
                playList.add(model);
            }

        }

        /**
         * Selects an index and informs every listener before loading. The index is not
         * range-checked, and if the player has not been created yet only the listeners are
         * updated.
         */
        public void loadPlaylistVideo(int index) {
            currentVideoIndex = index;
            CurrentPlayListModel m = playList.get(currentVideoIndex);
            m.setCurrentIndex(currentVideoIndex);
            if (mBottomListener != null) {
                mBottomListener.onVideoInfo(m, isFromFm);
            }

            if (mFullListener != null) {
                mFullListener.onVideoInfo(m, isFromFm);
            }
            if (mFmListener != null) {
                mFmListener.onVideoInfo(m, isFromFm);
            }
            if (mFullScreenListener != null) {
                mFullScreenListener.onVideoInfo(m, isFromFm);
            }

            // Stopping first keeps the old track from playing while loadVideo starts the new id.
            if (mYouTubePlayer != null) {
                mYouTubePlayer.stop();
                WindowPlayerService.this.loadVideo();
            }
        }

        public void videoSkipToSecond(int second) {
            WindowPlayerService.this.videoSkipToSecond(second);
        }

        public void playOrPause() {
            WindowPlayerService.this.playOrPause();
        }

        public void stopPlayer() {
            WindowPlayerService.this.stopPlayer();
        }

        public void showWindow(int type) {
            WindowPlayerService.this.showWindowType(type);
        }

        public void hideFullScreenWindowView() {
            if (fullScreenWindowPlayerView != null) {
                fullScreenWindowPlayerView.hide();
            }
        }

        public void resetState() {
            WindowPlayerService.this.resetState();
        }

        public void resetFM() {
            WindowPlayerService.this.resetFM();
        }

        /**
         * Clients use these to remember which window to restore; the service itself also sets
         * TYPE_BOTTOM_FULL when the bottom or full window is shown or when home is pressed.
         */
        public int getLastWindowType() {
            return TYPE_BOTTOM_FULL;
        }

        public void setLastWindowType(int type) {
            TYPE_BOTTOM_FULL = type;
        }

        public int getCurrentWindowType() {
            return TYPE;
        }

        public void setCurrentWindowType(int type) {
            TYPE = type;
        }

        public int getCurrentIndex() {
            return currentVideoIndex;
        }

        public void setCurrentIndex(int index) {
            currentVideoIndex = index;
        }

        public List<CurrentPlayListModel> getPlaylist() {
            return playList;
        }

        public void setIsPermissionForResult(boolean result) {
            isGetPermission = result;
        }

        public boolean isGetPermission() {
            return isGetPermission;
        }

        public int getVideoState() {
            return VIDEO_STATE;
        }

        public boolean isBottomWindowExist() {
            return isBottomWindowExist;
        }

        public void setTypeFullLayout(int type) {
            TYPE_FULL_LAYOUT = type;
        }

        public void setPlayModel(int model) {
            PLAY_MODEL = model;
        }

        public void stopService() {
            WindowPlayerService.this.stopService();
        }

        /**
         * With both flags true, the next PLAYING callback pauses and returns. The PAUSED callback
         * that follows then finds isClosedNotification set, skips its notification refresh and
         * clears the flag, so closing does not bring the notification back.
         */
        public void setCloseNotification(boolean isClose) {
            isCloseNotification = isClose;
            isClosedNotification = isClose;
        }

        public void setClosedNotification(boolean isClosed) {
            isClosedNotification = isClosed;
        }

        public void setBottomWindowLocation(int location) {
            WindowPlayerService.this.setBottomWindowLocation(location);
        }

        public void setCanUpdateFmCurrentSecond(boolean canUpdate) {
            isUpdateFmCurrentSecond = canUpdate;
        }

        public void setCanUpdateWindowCurrentSecond(boolean canUpdate) {
            isUpdateWindowCurrentSecond = canUpdate;
        }

        /**
         * Only below Android O does this leave the foreground and remove the notification (true);
         * on O and later it does nothing.
         */
        public void stopForeground() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                WindowPlayerService.this.stopForeground(true);
            }
        }

        public void changeQuality(String videoId, float time) {
            WindowPlayerService.this.changeQuality(videoId, time);
        }

        /**
         * True only when the player state is PLAYING and the current entry has the given id. An
         * out-of-range index, including an empty list, is caught and returns false.
         */
        public boolean isPlayingThisVideo(String videoId) {
            try {
                CurrentPlayListModel m = playList.get(currentVideoIndex);
                String id = m.getVideoId();
                Log.d("Binder", id);
                if (VIDEO_STATE == VIDEO_PLAYING
                        && id.equals(videoId)) {

                    return true;
                } else {
                    return false;
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return false;
            }
        }

    }

    /**
     * Reloads the given id at the given second without changing playList or currentVideoIndex.
     */
    public void changeQuality(String videoId, float time) {
        if (mYouTubePlayer != null) {
            mYouTubePlayer.loadVideo(videoId, time);
        }
    }

    /**
     * Each start command draws a new random index; with an empty list setRandomIndex changes
     * nothing. The default implementation returns START_STICKY whatever flags it gets, so the
     * system restarts the service after killing it.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setRandomIndex();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder for every bind replaces the one loadVideo and the window callbacks use.
        myBinder = new MyBinder(intent);
        return myBinder;
    }

    /**
     * Central load path. It marks that a video was requested (which unlocks showWindow), shows a
     * window if none exists, creates the full and bottom windows if needed, marks the current
     * entry, informs listeners and refreshes the notification. Then it either starts player
     * initialization, whose onReady loads the current id, or stops and loads directly. The list
     * must hold the current index, since the history call reads it.
     */
    public void loadVideo() {
        isLoadVideo = true;

        // A passing check sets isGetPermission. A failing one leaves an earlier true value as it
        // is, and the binder can also set the flag.
        if (permissionsChecker.getAppOps()) {
            isGetPermission = true;
        }

        // A window is shown only when none exists yet. TYPE starts at -1, which showWindowType
        // ignores.
        if (!isFloatWindowExist && !isFullWindowExist && !isBottomWindowExist && isGetPermission) {
            myBinder.showWindow(TYPE);
        }

        // A list loaded through the binder always hides the current window and shows the full
        // window (type 2).
        if (isFromPlaylist) {
            forceHideWindows();
            myBinder.showWindow(2);
        }

        if (fullWindowPlayerView == null) {
            initFullWindow();
        }
        if (bottomWindowPlayer == null) {
            initBottomWindow();
        }

        CurrentPlayListModel m = null;
        // Only the current entry keeps its index and every other entry gets -1: with three tracks
        // and current index 1 the values become [-1, 1, -1].
        for (int i = 0; i < playList.size(); i++) {
            if (i != currentVideoIndex) {
                playList.get(i).setCurrentIndex(-1);
            } else {
                playList.get(i).setCurrentIndex(currentVideoIndex);
            }
        }
        if (playList.size() > 0) {
            m = playList.get(currentVideoIndex);
        }

        if (mBottomListener != null && m != null) {
            mBottomListener.onVideoInfo(m, isFromFm);
        }

        if (mFullListener != null) {
            mFullListener.onVideoInfo(m, isFromFm);
        }

        if (mFmListener != null && m != null) {
            mFmListener.onVideoInfo(m, isFromFm);
        }

        if (mFullScreenListener != null) {
            mFullScreenListener.onVideoInfo(m, isFromFm);
        }
        sendCustomViewNotification();
        // Initialization is asynchronous, so this block only registers callbacks. The first track
        // then loads from onReady, while the direct load below is skipped because
        // isInitingYouTubeView is still true.
        if (mYouTubePlayer == null && !isInitingYouTubeView) {
            isInitingYouTubeView = true;
            youTubePlayerView
                    .initialize(new YouTubePlayerInitListener() {
                                    @Override
                                    public void onInitSuccess(
                                            final YouTubePlayer youTubePlayer) {
                                        Log.d("WindowPlayerService", "onInitSuccess: ");
                                        mYouTubePlayer = youTubePlayer;
                                        isInitingYouTubeView = false;
                                        youTubePlayer
                                                .addListener(new AbstractYouTubePlayerListener() {
                                                    public void onStateChange(int state) {
                                                        super.onStateChange(state);
                                                        Log.d("playerdebug"," onStateChange "+state);

                                                        // A pause while the keyguard blocks input is
                                                        // remembered, so resuming from the lock screen can
                                                        // warn the user.
                                                        if(state == VIDEO_PAUSED){
                                                            KeyguardManager myKM = (KeyguardManager)getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                                                            isScreenLockedWhilePlaying = myKM.inKeyguardRestrictedInputMode();
                                                            Log.d("playerdebug"," isPhoneLocked : "+isScreenLockedWhilePlaying);
                                                        }else if(state == VIDEO_PLAYING){
                                                            Log.d("playerdebug"," The screen was locked before resuming 1 : "+isScreenLockedWhilePlaying);
                                                            if(isScreenLockedWhilePlaying) {
                                                                showWarningDialog();
                                                                Log.d("playerdebug"," The screen was locked before resuming 2 : "+isScreenLockedWhilePlaying);
                                                                isScreenLockedWhilePlaying = false;
                                                            }

                                                        }
                                                        // Stored before the broadcast and listener calls so
                                                        // playOrPause, getVideoState and the notification
                                                        // icon see the new state.
                                                        VIDEO_STATE = state;

                                                            // The same intent object is reused; each state
                                                            // change overwrites its "state" extra before
                                                            // sending.
                                                            broadcastIntent.putExtra("state", state);
                                                            sendBroadcast(broadcastIntent);

                                                        if (isCloseNotification) {
                                                            if (state == VIDEO_PLAYING) {
                                                                isCloseNotification = false;
                                                                youTubePlayer.pause();
                                                                // Returning here skips auto-advance and the listener
                                                                // updates for this PLAYING state; the PAUSED
                                                                // callback caused by pause() does them.
                                                                return;
                                                            }
                                                        } else {
                                                            if (!isClosedNotification) {
                                                                sendCustomViewNotification();
                                                            } else {
                                                                isClosedNotification = false;
                                                            }
                                                        }

                                                        // State 0 (ended) is treated as the end of the
                                                        // current track. PLAY_MODEL 2 advances to the next
                                                        // track, 1 replays the same id from 0 and 3 picks a
                                                        // random track. Any other mode leaves the player
                                                        // stopped.
                                                        if (state == VIDEO_ENDED) {
                                                            // run over time => play next video
                                                            lastVideoIndex = currentVideoIndex;
                                                            if (PLAY_MODEL == 2) {
                                                                loadNextVideo();
                                                            } else if (PLAY_MODEL == 1) {
                                                                // Repeat mode reloads the same id from second 0
                                                                // without calling stop.
                                                                youTubePlayer
                                                                        .loadVideo(
                                                                                playList.get(currentVideoIndex).getVideoId(),
                                                                                0);
                                                            } else if (PLAY_MODEL == 3) {
                                                                // Shuffle picks an unused index, marks entries the
                                                                // way loadVideo does and loads directly; no history
                                                                // entry or notification refresh happens on this
                                                                // path.
                                                                setRandomIndex();
                                                                for (int i = 0; i < playList.size(); i++) {
                                                                    if (i != currentVideoIndex) {
                                                                        playList.get(i).setCurrentIndex(-1);
                                                                    } else {
                                                                        playList.get(i).setCurrentIndex(currentVideoIndex);
                                                                    }
                                                                }
                                                                youTubePlayer
                                                                        .loadVideo(
                                                                                playList.get(currentVideoIndex).getVideoId(),
                                                                                0);
                                                            }
                                                        }
                                                        // Read after any advance, so listeners get the new
                                                        // track together with the state. For ENDED in mode
                                                        // 2, loadNextVideo has already informed them once.
                                                        CurrentPlayListModel m = playList
                                                                .get(currentVideoIndex);
                                                        m.setCurrentIndex(currentVideoIndex);
                                                        if (mBottomListener != null) {
                                                            mBottomListener.onVideoInfo(m, isFromFm);
                                                            mBottomListener.onVideoState(state);
                                                        }

                                                        if (mFullListener != null) {
                                                            mFullListener.onVideoInfo(m, isFromFm);
                                                            mFullListener.onVideoState(state);
                                                        }
                                                        if (mFmListener != null) {
                                                            mFmListener.onVideoInfo(m, isFromFm);
                                                            mFmListener.onVideoState(state);
                                                        }
                                                        if (mFullScreenListener != null) {
                                                            mFullScreenListener.onVideoInfo(m,
                                                                    isFromFm);
                                                            mFullScreenListener.onVideoState(state);
                                                        }
                                                    }

                                                    ;

                                                    @Override
                                                    public void onReady() {
                                                        // Runs once the player is ready after initialization
                                                        // and loads whatever index is current at that
                                                        // moment.
                                                        mYouTubePlayer.loadVideo(
                                                                playList.get(currentVideoIndex).getVideoId(), 0);
                                                    }

                                                    @Override
                                                    public void onPlaybackQualityChange(String playbackQuality) {
                                                        super.onPlaybackQualityChange(playbackQuality);
                                                    }

                                                    @Override
                                                    public void onMessage(String message) {
                                                        super.onMessage(message);
                                                    }

                                                    @Override
                                                    public void onVideoDuration(float duration) {
                                                        super.onVideoDuration(duration);
                                                        // Saved so listeners attached later can get the
                                                        // duration without waiting for the next callback.
                                                        videoDuration = duration;
                                                        if (mFmListener != null) {
                                                            mFmListener.onVideoDuration(duration);
                                                        }
                                                        if (mFullListener != null) {
                                                            mFullListener.onVideoDuration(duration);
                                                        }
                                                        if (mFullScreenListener != null) {
                                                            mFullScreenListener.onVideoDuration(duration);
                                                        }

                                                    }

                                                    ;

                                                    @Override
                                                    public void onCurrentSecond(float second) {
                                                        super.onCurrentSecond(second);
                                                        // Seconds are forwarded only while playing. FM and
                                                        // full-window listeners also need their update flag
                                                        // set through the binder.
                                                        if (VIDEO_STATE == VIDEO_PLAYING) {
                                                            // VIDEO_STATE == VIDEO_PLAYING => playing
                                                            if (isUpdateFmCurrentSecond) {
                                                                if (mFmListener != null) {
                                                                    mFmListener.onVideoCurrentSecond(second);
                                                                }
                                                            }
                                                            if (isUpdateWindowCurrentSecond) {
                                                                if (mFullListener != null) {
                                                                    mFullListener.onVideoCurrentSecond(second);
                                                                }
                                                            }
                                                            if (mFullScreenListener != null) {
                                                                mFullScreenListener.onVideoCurrentSecond(second);
                                                            }
                                                        }
                                                    }

                                                    ;
                                                });
                                    }
                                }, true);
        }

        if (mYouTubePlayer != null && !isInitingYouTubeView) {
            mYouTubePlayer.stop();
            mYouTubePlayer.loadVideo(playList.get(currentVideoIndex).getVideoId(), 0);
        }
        mHistoryPlayPresenter.addHistory(playList.get(currentVideoIndex));
    }

    /**
     * Tries up to size random picks and takes the first index not yet in indexList. With four
     * tracks and [0,2] used, it keeps drawing until it gets 1 or 3. If every draw hits a used
     * index, currentVideoIndex stays unchanged; on an empty list nothing happens.
     */
    public void setRandomIndex() {
        Random r = new Random();
        if (indexList.size() == playList.size()) {
            indexList.clear();
        }
        for (int i = 0; i < playList.size(); i++) {
            int index = r.nextInt(playList.size());
            if (!indexList.contains(index)) {
                indexList.add(index);
                currentVideoIndex = index;
                break;
            }
        }
    }

    /**
     * Shuffle returns to lastVideoIndex. Other modes step back and wrap, so index 0 of five tracks
     * goes to 4.
     */
    public void loadLastVideo() {
        if (mYouTubePlayer != null) {
            mYouTubePlayer.stop();
        }
        if (PLAY_MODEL == 3) {
            currentVideoIndex = lastVideoIndex;
        } else {
            if (currentVideoIndex > 0) {
                currentVideoIndex--;
            } else {
                currentVideoIndex = playList.size() - 1;
            }
        }

        // Cleared so loadVideo keeps the current window instead of switching to the full window.
        isFromPlaylist = false;

        loadVideo();
    }

    /**
     * lastVideoIndex is recorded first so loadLastVideo can undo this step. Outside shuffle the
     * index wraps, so index 4 of five tracks goes to 0.
     */
    public void loadNextVideo() {
        lastVideoIndex = currentVideoIndex;
        if (mYouTubePlayer != null) {
            mYouTubePlayer.stop();
        }
        if (PLAY_MODEL == 3) {
            setRandomIndex();
        } else {
            if (currentVideoIndex < playList.size() - 1) {
                currentVideoIndex++;
            } else {
                currentVideoIndex = 0;
            }
        }

        isFromPlaylist = false;

        loadVideo();
    }

    /**
     * Seeks in seconds through the view's player, which must already be initialized.
     */
    public void videoSkipToSecond(int second) {
        youTubePlayerView.getYouTubePlayer().seekTo(second);
    }

    /**
     * Dispatches on the last reported state. An unknown state starts a load, paused resumes,
     * playing pauses, and ended (VIDEO_ENDED) or cued after a stop (VIDEO_CUED) reloads the
     * current track. Loading is ignored.
     */
    public void playOrPause() {
        switch (VIDEO_STATE) {
            case VIDEO_STATE_UNKNOWN:
                // True whenever the list has entries, since a non-negative index below size
                // implies a non-empty list; an empty list does nothing.
                if (currentVideoIndex < playList.size() || playList.size() > 0) {
                    loadVideo();
                }
                break;
            case VIDEO_PAUSED:
                youTubePlayerView.getYouTubePlayer().play();
                String message = getResources().getString(R.string.player_playing);
                Toast.makeText(this, message, Toast.LENGTH_SHORT)
                        .show();
                break;
            case VIDEO_PLAYING:
                youTubePlayerView.getYouTubePlayer().pause();
                message = getResources().getString(R.string.player_stop);
                Toast.makeText(this, message, Toast.LENGTH_SHORT)
                        .show();
                break;
            case VIDEO_ENDED:
            case VIDEO_CUED:
                loadVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Only stops playback; the state change then arrives through onStateChange, which updates
     * VIDEO_STATE and the listeners.
     */
    public void stopPlayer() {
        if (mYouTubePlayer != null) {
            mYouTubePlayer.stop();
        }
    }

    /**
     * Does nothing while the bottom window exists. isBottomWindowExist is set only later in its
     * onShowed callback, and the location call goes through the application's binder, so that
     * binding must exist.
     */
    private void showBottomWindow() {
        if (!isBottomWindowExist) {
            if (bottomWindowPlayer == null) {
                initBottomWindow();
            }
            if (MyApplication.getInstance().isMainActivity()) {
                MyApplication.getInstance().getBinder().setBottomWindowLocation(0);
            } else {
                MyApplication.getInstance().getBinder().setBottomWindowLocation(0);
            }
            bottomWindowPlayer.show(youTubePlayerView);
        }
    }

    /**
     * Callbacks keep the window flags, LAST_TYPE and TYPE_BOTTOM_FULL in step with what the bottom
     * window reports.
     */
    private void initBottomWindow() {
        bottomWindowPlayer = new BottomWindowPlayerView(
                getApplicationContext(), windowManager);
        bottomWindowPlayer
                .setmOnWindowPlayerListener(new OnBottomWindowPlayerListener() {

                    @Override
                    public void onHided() {
                        // check background
                        if (MyApplication.getInstance().isBackground()) {
                            // Snapshot taken only when the app is in the background, so a later
                            // window can restore play or pause; type -2 then hides everything.
                            OLD_VIDEO_STATE = VIDEO_STATE;
                        }
                        showWindowType(-2);
                    }

                    @Override
                    public void onShowFullWindow() {
                        // The snapshot lets the full window restore play or pause. hideWindow then
                        // hides the bottom window because LAST_TYPE (1) differs from TYPE (2).
                        OLD_VIDEO_STATE = VIDEO_STATE;
                        Log.d("windowdebug", OLD_VIDEO_STATE + "");
                        TYPE = 2;
                        TYPE_FULL_LAYOUT = 1;

                        hideWindow();
                        showWindowType(TYPE);
                    }

                    @Override
                    public void onShowed() {
                        TYPE_BOTTOM_FULL = 1;
                        LAST_TYPE = 1;
                        isBottomWindowExist = true;
                        // Re-applies the state saved before the switch. Snapshots other than
                        // PLAYING or PAUSED, such as -1 or ENDED, leave the player as it is.
                        if (OLD_VIDEO_STATE == VIDEO_PLAYING) {
                            youTubePlayerView.getYouTubePlayer().play();
                        } else if (OLD_VIDEO_STATE == VIDEO_PAUSED) {
                            youTubePlayerView.getYouTubePlayer().pause();
                        }
                    }

                    @Override
                    public void onPlayPause() {
                        playOrPause();
                    }

                });
    }

    /**
     * No existence check, unlike the other show methods, so each call shows the full-screen window
     * again.
     */
    private void showFullScreenWindow() {

        if (fullScreenWindowPlayerView == null) {
            initFullScreenWindow();
        }

        fullScreenWindowPlayerView.show(youTubePlayerView);
    }

    private void showFullWindow() {
        if (!isFullWindowExist) {
            if (fullWindowPlayerView == null) {
                initFullWindow();
            }
            // Layout values other than 1 or 2 keep whatever layout the window already has.
            if (TYPE_FULL_LAYOUT == 1) {
                fullWindowPlayerView.setLayoutTypeOne();
            }
            if (TYPE_FULL_LAYOUT == 2) {
                fullWindowPlayerView.setLayoutTypeTwo();
            }

            fullWindowPlayerView.show(youTubePlayerView);
        }
    }

    /**
     * When the permission check passes, a new full window replaces the reference and gets the
     * saved duration and the player's live state; if the check fails nothing changes.
     */
    private void resetState() {
        if (permissionsChecker.getAppOps()) {
            if (fullWindowPlayerView != null) {
                fullWindowPlayerView = null;
            }
            initFullWindow();

            if (mFullListener != null && mYouTubePlayer != null) {
                mFullListener.onVideoDuration(videoDuration);
                mFullListener.onVideoState(mYouTubePlayer.getCurrentState());
            }
        }
    }

    /**
     * Replays the current track with the FM flag forced true, along with duration and the player's
     * live state, so an FM screen opened later is in sync.
     */
    private void resetFM() {

        if (mFmListener != null && mYouTubePlayer != null) {
            mFmListener.onVideoInfo(playList.get(currentVideoIndex),
                    true);
            mFmListener.onVideoDuration(videoDuration);
            mFmListener.onVideoState(mYouTubePlayer.getCurrentState());
        }
    }

    /**
     * Callbacks for the full window. Switching to another window takes the snapshot, sets TYPE and
     * calls showWindow, and the onHided callbacks then call showWindowType with TYPE or -2.
     */
    private void initFullWindow() {
        fullWindowPlayerView = new FullWindowPlayerView(this,
                windowManager);
        fullWindowPlayerView
                .setmOnWindowPlayerListener(new OnFullWindowPlayerListener() {

                    @Override
                    public void onBackHome() {
                        // Setting 1 asks clients to restore the bottom window on return;
                        // MainActivity is started in a new task because the caller is a service.
                        TYPE_BOTTOM_FULL = 1;
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                                intent, 0);
                        try {
                            pendingIntent.send();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onShowed() {
                        TYPE_BOTTOM_FULL = 2;
                        LAST_TYPE = 2;
                        isFullWindowExist = true;
                        if (OLD_VIDEO_STATE == VIDEO_PLAYING) {
                            youTubePlayerView.getYouTubePlayer().play();
                        } else if (OLD_VIDEO_STATE == VIDEO_PAUSED) {
                            youTubePlayerView.getYouTubePlayer().pause();
                        }
                    }

                    @Override
                    public void onPlayOrPause() {
                        playOrPause();
                    }

                    @Override
                    public void onPlayNext() {
                        // loadNextVideo already informs mFmListener with isFromFm; this call
                        // informs it again with the FM flag false.
                        loadNextVideo();
                        if (mFmListener != null) {
                            mFmListener.onVideoInfo(
                                    playList.get(currentVideoIndex), false);
                        }
                    }

                    @Override
                    public void onPlayModel() {
                        // Reloads the mode from the preference that the full window is expected to
                        // have written; -1 if it is absent.
                        PLAY_MODEL = PreferencesUtils.getInt(getApplicationContext(),
                                "playModel",
                                -1);
                    }

                    @Override
                    public void onPlayLast() {
                        loadLastVideo();
                        if (mFmListener != null) {
                            mFmListener.onVideoInfo(
                                    playList.get(currentVideoIndex), false);
                        }
                    }

                    @Override
                    public void onShowFullScreen() {
                        // In the background TYPE_BOTTOM_FULL also becomes 4 so clients can restore
                        // full screen; both branches then call showWindow.
                        TYPE = 4;
                        OLD_VIDEO_STATE = VIDEO_STATE;
                        if (MyApplication.getInstance().isBackground()) {
                            TYPE_BOTTOM_FULL = 4;

                            showWindow();
                        } else {
                            showWindow();
                        }
                    }

                    @Override
                    public void onHided() {
                        // check background
                        OLD_VIDEO_STATE = VIDEO_STATE;
                        if (MyApplication.getInstance().isBackground()) {
                            // In the background every window is hidden through the binder with
                            // type -2.
                            myBinder.showWindow(-2);
                        } else {
                            // show the ad first if one is ready, then the window
                            if (MyApplication.getInstance().mInterstitialAd.isLoaded()) {
                                MyApplication.getInstance().showWindowAfterAd(TYPE);
                                forceHideWindows();
                            } else {
                                showWindowType(TYPE);
                            }
                        }
                    }

                    @Override
                    public void onShowFloatWindow() {
                        // Sets TYPE to 1, which showWindowType treats as the bottom window.
                        TYPE = 1;
                        showWindow();
                    }

                    @Override
                    public void onShowCollectWindow() {
                        showCollectListWindow();
                    }

                    @Override
                    public void onShowBottomWindow() {
                        OLD_VIDEO_STATE = VIDEO_STATE;
                        Log.d("windowdebug", OLD_VIDEO_STATE + "");
                        // An ad is requested before the switch to the bottom window (TYPE 1).
                        MyApplication.getInstance().forceShowAd();
                        TYPE = 1;
                        showWindow();
                    }
                });
    }

    /**
     * Callbacks for the full-screen window. Closing it reports "action.full_screen_window" with
     * "full_screen_close" true to other components and returns to TYPE 1.
     */
    private void initFullScreenWindow() {
        fullScreenWindowPlayerView = new FullScreenPlayerWindowView(getApplicationContext(), windowManager);
        fullScreenWindowPlayerView.setmOnWindowPlayerListener(new OnFullScreenWindowListener() {
            @Override
            public void onHided() {
                // Hiding resets the full window to layout 1 and shows TYPE; onShowFullScreen set
                // TYPE to 4 earlier, so the flow depends on TYPE having changed before.
                TYPE_FULL_LAYOUT = 1;
                OLD_VIDEO_STATE = VIDEO_STATE;
                showWindowType(TYPE);
            }

            @Override
            public void onShowFloatWindow() {
                /* Broadcast that the full screen window was closed */
                Intent intent = new Intent();
                intent.setAction("action.full_screen_window");
                intent.putExtra("full_screen_close", true);
                sendBroadcast(intent);
            }

            @Override
            public void onClosedWindow() {
                // Moves to the bottom type (1) with a snapshot, then broadcasts the close so
                // listening screens can react.
                TYPE = 1;
                OLD_VIDEO_STATE = VIDEO_STATE;
                showWindow();
                Intent intent = new Intent();
                intent.setAction("action.full_screen_window");
                intent.putExtra("full_screen_close", true);
                sendBroadcast(intent);
            }

            @Override
            public void onPlayNext() {
                loadNextVideo();
            }

            @Override
            public void onPlayModel() {
                PLAY_MODEL = PreferencesUtils.getInt(getApplicationContext(),
                        "playModel",
                        -1);
            }

            @Override
            public void onPlayLast() {
                loadLastVideo();
            }

            @Override
            public void onPlayOrPause() {
                playOrPause();
            }

            @Override
            public void onShowed() {
                // LAST_TYPE becomes 4 here, but TYPE_BOTTOM_FULL is not changed.
                isFullScreenWindowExist = true;
                LAST_TYPE = 4;
                if (OLD_VIDEO_STATE == VIDEO_PLAYING) {
                    youTubePlayerView.getYouTubePlayer().play();
                } else if (OLD_VIDEO_STATE == VIDEO_PAUSED) {
                    youTubePlayerView.getYouTubePlayer().pause();
                }
            }
        });
    }

    /**
     * The floating window and its listener are created once and reused. isFloatWindowExist is set
     * only in onShowed, and onHided shows TYPE next.
     */
    private void showFloatWindow() {
        if (!isFloatWindowExist) {
            if (floatWindowView == null) {
                floatWindowView = new FloatWindowView(
                        getApplicationContext(), windowManager);
                floatWindowView
                        .setOnFloatWindowListener(new OnFloatWindowListener() {

                            @Override
                            public void onStopService() {
                                stopService();
                            }

                            @Override
                            public void onHided() {
                                showWindowType(TYPE);
                            }

                            @Override
                            public void onShowFullWindow() {
                                // Switching to the full window resets the layout to 1; showWindow
                                // then hides the floating window if LAST_TYPE (3) differs from
                                // TYPE.
                                TYPE = 2;
                                TYPE_FULL_LAYOUT = 1;
                                showWindow();
                            }

                            @Override
                            public void onShowed() {
                                LAST_TYPE = 3;
                                isFloatWindowExist = true;
                            }
                        });
            }
            floatWindowView.show(youTubePlayerView);
        }
    }

    /**
     * Removes the notification, stops the service and asks the application to unbind; the platform
     * destroys a bound service only after it is stopped and every client has unbound, so onDestroy
     * follows.
     */
    public void stopService() {
        stopForeground(true);
        final Intent intent = new Intent(getApplicationContext(),
                WindowPlayerService.class);
        stopService(intent);
        MyApplication.getInstance().unBindMyService();
    }

    /**
     * Creates the collect-list window the first time it is requested and reuses that instance
     * afterwards.
     */
    public void showCollectListWindow() {
        if (!isCollectListWindowExist) {
            if (collectWindowView == null) {
                collectWindowView = new CollectWindowView(
                        getApplicationContext(), windowManager);
            }
        }
    }

    private void showWindow() {

        // Before any loadVideo call there is nothing to show, so window switches are ignored.
        if (!isLoadVideo) {
            return;
        }

        // If any window exists it is only hidden, and hideWindow does nothing when LAST_TYPE
        // equals TYPE. The full window is shown directly only when no window exists.
        if (isFloatWindowExist) {
            hideWindow();
        } else {
            if (isBottomWindowExist) {
                hideWindow();
            } else {
                if (isFullWindowExist) {
                    hideWindow();
                } else {
                    if (isFullScreenWindowExist) {
                        hideWindow();
                    } else {
                        showFullWindow();
                    }
                }

            }
        }
    }

    private void showWindowType(int type) {
        // In the background every window is hidden whatever type was asked for.
        if (((MyApplication) getApplication()).isBackground()) {
            forceHideWindows();
            return;
        }
        switch (type) {
            case -2:
                forceHideWindows();
                break;
            case 1:
                // The bottom window waits until the player has reported at least one state.
                if (VIDEO_STATE != VIDEO_STATE_UNKNOWN) {
                    showBottomWindow();
                }
                break;
            case 2:
                showFullWindow();
                break;
            case 3:
                break;
            case 4:
                showFullScreenWindow();
                // Full screen also opens FullScreenPlayerActivity; FLAG_ACTIVITY_NEW_TASK is
                // required when a service starts an activity.
                Intent intent = new Intent(getApplicationContext(), FullScreenPlayerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    PendingIntent.getActivity(getApplicationContext(), 0, intent, 0).send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike hideWindow this ignores LAST_TYPE and hides every existing window, clearing each
     * flag. The full-screen window's hide takes no view.
     */
    private void forceHideWindows() {
        if (isBottomWindowExist) {
            bottomWindowPlayer.hide(youTubePlayerView);
            isBottomWindowExist = false;
        }
        if (isFullWindowExist) {
            fullWindowPlayerView.hide(youTubePlayerView);
            isFullWindowExist = false;
        }
        if (isFloatWindowExist) {
            floatWindowView.hide(youTubePlayerView);
            isFloatWindowExist = false;
        }

        if (isFullScreenWindowExist) {
            isFullScreenWindowExist = false;
            fullScreenWindowPlayerView.hide();
        }
    }

    /**
     * Hides only when the window last shown differs from the requested TYPE: with the bottom
     * window shown (LAST_TYPE 1) and TYPE 1, nothing is hidden.
     */
    private void hideWindow() {
        if (LAST_TYPE != TYPE) {
            if (isBottomWindowExist) {
                bottomWindowPlayer.hide(youTubePlayerView);
                isBottomWindowExist = false;
            }
            if (isFullWindowExist) {
                fullWindowPlayerView.hide(youTubePlayerView);
                isFullWindowExist = false;
            }
            if (isFloatWindowExist) {
                floatWindowView.hide(youTubePlayerView);
                isFloatWindowExist = false;
            }

            if (isFullScreenWindowExist) {
                isFullScreenWindowExist = false;
                fullScreenWindowPlayerView.hide();
            }
        }
    }

    /**
     * Does nothing until the bottom window has been created.
     */
    public void setBottomWindowLocation(int location) {
        if (bottomWindowPlayer != null) {
            bottomWindowPlayer.setVerticalLocation(location);
        }
    }

    public void sendCustomViewNotification() {

        // Below Android O the service first goes foreground again with the placeholder, which the
        // notify below replaces under the same id.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            fakeStartForeground();
        }


        // A new RemoteViews for each call lets pending cover callbacks detect that they are stale.
        // The current index must be valid because title and channel are read from it.
        remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification_layout);
        if (VIDEO_STATE == WindowPlayerService.VIDEO_PLAYING) {
            remoteViews.setImageViewResource(R.id.widget_play, R.mipmap.icon_pause);
        } else {
            remoteViews.setImageViewResource(R.id.widget_play, R.mipmap.icon_play);
        }
        remoteViews.setViewVisibility(R.id.widget_play, View.VISIBLE);
        remoteViews.setTextViewText(R.id.text_title,
                playList.get(currentVideoIndex).getTitle());
        remoteViews.setTextViewText(R.id.text_channel_title,
                playList.get(currentVideoIndex).getChannelTitle());
        Intent intentOpenApp = new Intent(getApplicationContext(),
                MainActivity.class);
        PendingIntent pendingIntentOpenApp = PendingIntent.getActivity(this, 5,
                intentOpenApp, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notice, pendingIntentOpenApp);

        // The play button broadcasts btnType 1 with its own request code 1, so its PendingIntent
        // stays separate from the close button's code 5.
        Intent playI = new Intent();
        playI.setAction(NOTIFICATION_ACTION);
        playI.putExtra("btnType", 1);
        PendingIntent pi1 = PendingIntent.getBroadcast(this, 1, playI,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_play, pi1);

        Intent closeI = new Intent();
        closeI.setAction(NOTIFICATION_ACTION);
        closeI.putExtra("clean", NOTIFICATION_ID);
        closeI.putExtra("btnType", 5);
        PendingIntent pi2 = PendingIntent.getBroadcast(this, 5, closeI,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_close, pi2);

        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher).setTicker("").setOngoing(true)
                .setContent(remoteViews).build();

        // Posted at once without artwork; the cover and background are added when Glide and
        // Palette finish.
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);

        // A cover that arrives after a newer notification was built is dropped.
        final RemoteViews views = remoteViews;
        Glide.with(getApplicationContext())
                .load(playList.get(currentVideoIndex).getUrl()).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                        if (views != remoteViews) {
                            return;
                        }
                        // The notification holds this same RemoteViews object, so changing it and
                        // notifying again updates the posted notification.
                        remoteViews.setImageViewBitmap(R.id.img_cover, resource);
                        Palette
                                .from(resource)
                                .generate(new Palette.PaletteAsyncListener() {
                                    public void onGenerated(Palette palette) {
                                        // Palette generation also completes asynchronously, so the
                                        // stale check is repeated before touching the views.
                                        if (views != remoteViews) {
                                            return;
                                        }
                                        Palette.Swatch swatch = palette
                                                .getDarkMutedSwatch();
                                        if (swatch != null) {
                                            // The dark muted colour fills a 10x10 bitmap used as
                                            // the background image.
                                            Bitmap bmpBackground = Bitmap
                                                    .createBitmap(10, 10,
                                                            Bitmap.Config.ARGB_4444);
                                            bmpBackground
                                                    .eraseColor(swatch.getRgb());
                                            remoteViews.setImageViewBitmap(
                                                    R.id.img_background,
                                                    bmpBackground);
                                        }
                                        // Re-posted even when no swatch was found, so the cover
                                        // still appears.
                                        manager.notify(NOTIFICATION_ID,
                                                notification);
                                    }
                                });
                    }

                });
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered first, matching the registration in onCreate; unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(notificationReceiver);
        // hideWindow acts only when LAST_TYPE differs from TYPE, so a window matching TYPE can
        // stay attached here.
        hideWindow();
        youTubePlayerView.getYouTubePlayer().destroy();
        if (remoteViews != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        // finish all
        ActivityContainer.getInstance().finishAllActivity();
        // Ends the whole process, so nothing placed after this line runs.
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground comes first, then init fills the fields that loadVideo needs (permission
        // checker, player view, history presenter, broadcast intent), and the receiver is
        // registered last.
        fakeStartForeground();
        init();
        registerReceiver(notificationReceiver, new IntentFilter(NOTIFICATION_ACTION));
    }

    private void init() {
        permissionsChecker = new PermissionsCheckerUtil(
                getApplicationContext());
        // The player view is created once here and reused by every window for the life of the
        // service.
        youTubePlayerView = new YouTubePlayerView(getBaseContext());

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);


        // Play mode starts at -1 (no auto-advance) when the preference is missing.
        PLAY_MODEL = PreferencesUtils.getInt(this,
                "playModel", -1);

        gson = new Gson();
        // Reused by every state change; only its "state" extra changes.
        broadcastIntent = new Intent();
        broadcastIntent.setAction("action.updateUI");
        mHistoryPlayPresenter = new HistoryPlayPresenter(getApplicationContext());

    }

    private void showWarningDialog() {
        Log.d("playerdebug", " showWarningDialog() ");
        // Any exception from building or showing the dialog from the service context is logged and
        // swallowed, so the warning view below still appears. The OK button dismisses the dialog
        // and hides that view.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(WindowPlayerService.this);
            builder.setTitle(getString(R.string.whoops));
            builder.setMessage(getString(R.string.warning_message));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        fullWindowPlayerView.hideWarningView();
                    }
            });
            builder.create().show();
        }catch (Exception e){
            Log.d("playerdebug", " Show Dialog Exception  : "+e.getLocalizedMessage());
        }
        fullWindowPlayerView.showWarningView();
    }

    /**
     * Snapshot of the current state that the next window's onShowed applies again after a switch.
     */
    public void saveCurrentVideoState() {
        OLD_VIDEO_STATE = VIDEO_STATE;
    }
}
