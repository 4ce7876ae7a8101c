/*
 * Shows a small floating video window as a window-manager overlay pinned to the top end corner.
 * show moves the shared player view out of its current parent into this window and adds the window
 * once, tracked by isAddView. hide detaches both the player and the window. The close button asks
 * the listener to stop the service, and the other button asks for the full window. The listener
 * must be set before show, hide or a click.
 */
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

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.project.gugu.music.ui.service.listener.OnFloatWindowListener;

import tubevideo.freemusic.player.R;

/**
 * Small floating video window in the top corner with a close button, which stops the player
 * service, and a button that opens the full window.
 */
public class FloatWindowView extends View implements View.OnClickListener {
    private WindowManager mWinManager;
    private ViewGroup mParentView;
    private FrameLayout videoLayout;
    private WindowManager.LayoutParams params;
    private OnFloatWindowListener mListener;
    private boolean isAddView = false;

    public FloatWindowView(Context context, WindowManager wm) {
        super(context);
        mWinManager = wm;
        mParentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_float_window, null);
        videoLayout = (FrameLayout) mParentView.findViewById(R.id.float_video_layout);
        mParentView.findViewById(R.id.img_close).setOnClickListener(this);
        mParentView.findViewById(R.id.img_full_screen).setOnClickListener(this);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // No x or y is set, so the window sits right in the top end corner.
        params.gravity = Gravity.TOP | Gravity.END;
    }

    public void setOnFloatWindowListener(OnFloatWindowListener listener) {
        mListener = listener;
    }

    public void show(YouTubePlayerView view) {
        // A view can have only one parent, so the player is taken from whichever window held it
        // before.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
        // Index 0 puts the video beneath the close and full-screen buttons in the frame, so the
        // buttons draw on top.
        videoLayout.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (!isAddView) {
            mWinManager.addView(mParentView, params);
            isAddView = true;
        }
        // onShowed fires on every show, also when the window was already attached.
        mListener.onShowed();
    }

    public void hide(YouTubePlayerView view) {
        if (isAddView) {
            // The player is detached first so it can be handed straight to the next window; the
            // listener hears onHided only after a real removal.
            videoLayout.removeView(view);
            mWinManager.removeView(mParentView);
            isAddView = false;
            mListener.onHided();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click that is not the close button opens the full window.
        if (v.getId() == R.id.img_close) {
            mListener.onStopService();
        } else {
            mListener.onShowFullWindow();
        }
    }
}
