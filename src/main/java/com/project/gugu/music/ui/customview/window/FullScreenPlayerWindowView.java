/*
 * Shows a full-screen overlay window for video playback. show takes the shared player view into
 * the video frame, and a back-key listener on it closes the window. It then attaches the window
 * once, refreshes the play-mode icon and registers with the service binder for state and title
 * updates. hide undoes these steps and then tells the listener, whose reply may show another
 * window. The buttons forward to OnFullScreenWindowListener, except play mode, which also cycles a
 * stored preference. The listener must be set before show.
 */
package com.project.gugu.music.ui.customview.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.ui.interfaces.OnVideoStateListener;
import com.project.gugu.music.ui.service.listener.OnFullScreenWindowListener;
import com.project.gugu.music.utils.PreferencesUtils;

import tubevideo.freemusic.player.R;

/**
 * Full-screen video window with the track title and previous, play/pause, next, play-mode and
 * close buttons. It shows over FullScreenPlayerActivity, which the service opens with it. Back and
 * the close button both close it.
 */
public class FullScreenPlayerWindowView extends View implements View.OnClickListener, OnVideoStateListener {
    private Context mContext;
    private WindowManager mWinManager;
    private ViewGroup mParentView;
    private FrameLayout videoLayout;
    private ImageView imgPlayPause, imgPlayModel;
    private TextView textTitle;
    /**
     * Kept from show so that hide can remove the same view and its key listener.
     */
    private YouTubePlayerView mPlayerView;
    private WindowManager.LayoutParams params;
    private OnFullScreenWindowListener mListener;
    private boolean isAddView = false;

    public FullScreenPlayerWindowView(Context context, WindowManager wm) {
        super(context);
        mContext = context;
        mWinManager = wm;
        mParentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_full_screen_window, null);
        videoLayout = (FrameLayout) mParentView.findViewById(R.id.full_screen_video_layout);
        imgPlayPause = (ImageView) mParentView.findViewById(R.id.img_play_pause);
        imgPlayModel = (ImageView) mParentView.findViewById(R.id.img_play_model);
        textTitle = (TextView) mParentView.findViewById(R.id.text_title);
        imgPlayPause.setOnClickListener(this);
        imgPlayModel.setOnClickListener(this);
        mParentView.findViewById(R.id.img_last).setOnClickListener(this);
        mParentView.findViewById(R.id.img_next).setOnClickListener(this);
        mParentView.findViewById(R.id.img_close).setOnClickListener(this);
        // FLAG_NOT_FOCUSABLE is left out, so this window can take key focus, which the back-key
        // handling needs. FLAG_FULLSCREEN hides the status bar, and FLAG_KEEP_SCREEN_ON stops the
        // screen sleeping while the window is attached.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.TRANSLUCENT);
    }

    public void setmOnWindowPlayerListener(OnFullScreenWindowListener listener) {
        mListener = listener;
    }

    public void show(YouTubePlayerView view) {
        mPlayerView = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
        // Index 0 keeps the controls above the video.
        videoLayout.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Key events go only to a focused view, so the player is made focusable and given focus
        // before the listener is attached.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and the up of the back key are consumed, so nothing else acts on
                // back. Closing only on ACTION_UP makes one press close the window once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        mListener.onClosedWindow();
                    }
                    return true;
                }
                return false;
            }
        });
        // The flag keeps a second show from adding the window twice, which would throw.
        if (!isAddView) {
            mWinManager.addView(mParentView, params);
            isAddView = true;
        }
        // The mode may have changed elsewhere while hidden, so the icon is read again on each
        // show.
        setPlayModelIcon();
        // The binder answers at once with the duration, the current track and the state.
        if (MyApplication.getInstance().getBinder() != null) {
            MyApplication.getInstance().getBinder().setFullScreenListener(this);
        }
        // onShowed runs after the window is attached and the binder is registered.
        mListener.onShowed();
    }

    /**
     * Removes the window at once and then calls onHided, on which the service shows the window of
     * its current type.
     */
    public void hide() {
        if (isAddView) {
            // Unregistering first stops updates from reaching a window that is no longer attached.
            if (MyApplication.getInstance().getBinder() != null) {
                MyApplication.getInstance().getBinder().setFullScreenListener(null);
            }
            // The player view may go to another window next, where back must not call this
            // listener.
            mPlayerView.setOnKeyListener(null);
            videoLayout.removeView(mPlayerView);
            mWinManager.removeView(mParentView);
            isAddView = false;
            // onHided comes last, because the listener may show another window with the same
            // player view at once.
            mListener.onHided();
        }
    }

    private void setPlayModelIcon() {
        // Reads the stored mode with -1 as the default. Any value other than 1, 2 or 3 leaves the
        // current icon untouched.
        switch (PreferencesUtils.getInt(mContext, "playModel", -1)) {
            case 1: // single loop
                imgPlayModel.setImageResource(R.mipmap.icon_single_loop);
                break;
            case 2: // list loop
                imgPlayModel.setImageResource(R.mipmap.icon_list_loop);
                break;
            case 3: // shuffle
                imgPlayModel.setImageResource(R.drawable.ic_shufle_button);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                mListener.onClosedWindow();
                break;
            case R.id.img_last:
                mListener.onPlayLast();
                break;
            case R.id.img_play_pause:
                mListener.onPlayOrPause();
                break;
            case R.id.img_next:
                mListener.onPlayNext();
                break;
            case R.id.img_play_model:
                // Cycles 1 -> 2 -> 3 -> 1 like the full window; with no stored mode nothing changes.
                int playModel = PreferencesUtils.getInt(mContext, "playModel", -1);
                if (playModel != -1) {
                    // Cycles the stored mode: 1 % 3 + 1 = 2, 2 % 3 + 1 = 3 and 3 % 3 + 1 = 1.
                    PreferencesUtils.putInt(mContext, "playModel", playModel % 3 + 1);
                    setPlayModelIcon();
                    // The broadcast tells other screens that the stored mode changed; the icon
                    // here is already updated.
                    mContext.sendBroadcast(new Intent("action.update_fm_playmodel"));
                    mListener.onPlayModel();
                }
                break;
        }
    }

    @Override
    public void onVideoState(int state) {
        // Same mapping as the bottom bar: the pause icon appears only for state 1.
        imgPlayPause.setImageResource(state == 1 ? R.drawable.ic_pause_btn : R.drawable.ic_play_button);
    }

    @Override
    public void onVideoDuration(float duration) {
    }

    @Override
    public void onVideoCurrentSecond(float second) {
    }

    @Override
    public void onVideoInfo(CurrentPlayListModel currentPlayListModel, boolean isFromFm) {
        // A null model leaves the previous title showing.
        if (currentPlayListModel != null) {
            textTitle.setText(currentPlayListModel.getTitle());
        }
    }
}
