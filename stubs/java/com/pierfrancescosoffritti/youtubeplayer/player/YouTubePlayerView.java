package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube player library's view (not the library itself). The real view hosts the
 * YouTube web player; this one is a plain black frame that owns a {@link YouTubePlayer} clock
 * stand-in, so the code that moves the view between windows and drives the player can run.
 */
public class YouTubePlayerView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final YouTubePlayer mYouTubePlayer = new YouTubePlayer();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Reports the player to the listener on the main looper; the player then tells its listeners
     * that it is ready. handleNetworkEvents has no effect here, as nothing is loaded from the network.
     */
    public void initialize(final YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitSuccess(mYouTubePlayer);
                mYouTubePlayer.reportReady();
            }
        });
    }

    public YouTubePlayer getYouTubePlayer() {
        return mYouTubePlayer;
    }
}
