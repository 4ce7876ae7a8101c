package com.project.gugu.music.ui.customview.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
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
import com.project.gugu.music.ui.service.listener.OnBottomWindowPlayerListener;

import tubevideo.freemusic.player.R;

/**
 * Mini player bar at the bottom of the screen: the small video, the track title and a play/pause
 * button. Tapping the bar asks for the full window. It is added to the window manager on show and
 * removed on hide.
 */
public class BottomWindowPlayerView extends View implements View.OnClickListener, OnVideoStateListener {
    private Context mContext;
    private WindowManager mWinManager;
    private ViewGroup mParentView;
    private FrameLayout videoLayout;
    private ImageView imgPlayPause;
    private TextView textTitle;
    private TextView textChannelTitle;
    private WindowManager.LayoutParams params;
    private OnBottomWindowPlayerListener mListener;
    /**
     * Tracks whether mParentView is attached to the window manager. updateViewLayout and
     * removeView fail on a view that is not attached, and addView fails on one that is.
     */
    private boolean isAddView = false;

    public BottomWindowPlayerView(Context context, WindowManager wm) {
        super(context);
        mContext = context;
        mWinManager = wm;
        mParentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_bottom_window, null);
        videoLayout = (FrameLayout) mParentView.findViewById(R.id.bottom_video_layout);
        imgPlayPause = (ImageView) mParentView.findViewById(R.id.img_play_pause);
        textTitle = (TextView) mParentView.findViewById(R.id.text_title);
        textChannelTitle = (TextView) mParentView.findViewById(R.id.text_channel_title);
        imgPlayPause.setOnClickListener(this);
        mParentView.setOnClickListener(this);
        // Not focusable, so keys and touches outside the bar still reach the app beneath it.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With bottom gravity, params.y counts upward from the bottom edge of the screen.
        params.gravity = Gravity.BOTTOM;
        // The bar follows the track info and state even while hidden, so it is current when shown.
        if (MyApplication.getInstance().getBinder() != null) {
            MyApplication.getInstance().getBinder().setBottomListener(this);
        }
    }

    public void setmOnWindowPlayerListener(OnBottomWindowPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Distance in pixels from the bottom of the screen; applied at once if the bar is showing.
     */
    public void setVerticalLocation(int location) {
        params.y = location;
        if (isAddView) {
            mWinManager.updateViewLayout(mParentView, params);
        }
    }

    public void show(YouTubePlayerView view) {
        // A view may have only one parent, so the player leaves the window that held it before.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
        videoLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Showing again only moves the video in, because the bar is added once.
        if (!isAddView) {
            mWinManager.addView(mParentView, params);
            isAddView = true;
        }
        // mListener must be set before show or hide is called.
        mListener.onShowed();
    }

    /**
     * Removes the bar at once. onHided is called before returning, because the service shows the
     * next window right after this call.
     */
    public void hide(YouTubePlayerView view) {
        // When the bar is not showing, nothing is removed and onHided is not called.
        if (isAddView) {
            videoLayout.removeView(view);
            mWinManager.removeView(mParentView);
            isAddView = false;
            mListener.onHided();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other click comes from the bar itself.
        if (v.getId() == R.id.img_play_pause) {
            mListener.onPlayPause();
        } else {
            mListener.onShowFullWindow();
        }
    }

    @Override
    public void onVideoState(int state) {
        // State 1 is playing; every other state offers play.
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
        // A null track leaves the previous texts in place.
        if (currentPlayListModel != null) {
            textTitle.setText(currentPlayListModel.getTitle());
            textChannelTitle.setText(currentPlayListModel.getChannelTitle());
        }
    }
}
