package com.pierfrancescosoffritti.youtubeplayer.player;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YouTube player library's player (not the library itself). There is no web player
 * and no real video: this is a plain clock that reports what the YouTube iframe API would report.
 * Every command is queued on the main looper and reported there, in order:
 * <ul>
 * <li>loadVideo: state -1 (unstarted), 3 (buffering), 1 (playing), then the duration; while playing
 * the current second advances by half a second every 500 ms, and at the end state 0 (ended);</li>
 * <li>pause: state 2; play: state 1 (from second 0 after an end or a stop);</li>
 * <li>seekTo: moves the clock and reports the new second; stop: clock to 0 and state 5 (cued).</li>
 * </ul>
 * Every video lasts the same stand-in duration, {@link #setDefaultDuration(float)} (180 s unless
 * changed).
 */
public class YouTubePlayer {

    public static final int UNSTARTED = -1;
    public static final int ENDED = 0;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    public static final int BUFFERING = 3;
    public static final int VIDEO_CUED = 5;

    private static final long TICK_MILLIS = 500;
    private static float sDefaultDuration = 180f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AbstractYouTubePlayerListener> mListeners = new ArrayList<>();
    private int mState = UNSTARTED;
    private String mVideoId;
    private float mDuration;
    private float mSecond;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecond = Math.min(mSecond + TICK_MILLIS / 1000f, mDuration);
            for (AbstractYouTubePlayerListener listener : listeners()) {
                listener.onCurrentSecond(mSecond);
            }
            if (mSecond >= mDuration) {
                setState(ENDED);
            } else {
                mHandler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    YouTubePlayer() {
    }

    /**
     * Sets the duration, in seconds, that every video loaded afterwards reports.
     */
    public static void setDefaultDuration(float seconds) {
        sDefaultDuration = seconds;
    }

    public void addListener(AbstractYouTubePlayerListener listener) {
        mListeners.add(listener);
    }

    public int getCurrentState() {
        return mState;
    }

    void reportReady() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AbstractYouTubePlayerListener listener : listeners()) {
                    listener.onReady();
                }
            }
        });
    }

    public void loadVideo(final String videoId, final float startSeconds) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(mTick);
                mVideoId = videoId;
                mDuration = sDefaultDuration;
                mSecond = Math.max(0f, Math.min(startSeconds, mDuration));
                setState(UNSTARTED);
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setState(BUFFERING);
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startPlaying();
                for (AbstractYouTubePlayerListener listener : listeners()) {
                    listener.onVideoDuration(mDuration);
                }
            }
        });
    }

    public void play() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoId == null || mState == PLAYING) {
                    return;
                }
                if (mState == ENDED || mState == VIDEO_CUED) {
                    mSecond = 0;
                }
                startPlaying();
            }
        });
    }

    public void pause() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == PLAYING || mState == BUFFERING) {
                    mHandler.removeCallbacks(mTick);
                    setState(PAUSED);
                }
            }
        });
    }

    public void seekTo(final float seconds) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoId == null) {
                    return;
                }
                mSecond = Math.max(0f, Math.min(seconds, mDuration));
                for (AbstractYouTubePlayerListener listener : listeners()) {
                    listener.onCurrentSecond(mSecond);
                }
            }
        });
    }

    public void stop() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoId == null) {
                    return;
                }
                mHandler.removeCallbacks(mTick);
                mSecond = 0;
                setState(VIDEO_CUED);
            }
        });
    }

    /**
     * Drops every queued report and every listener; the player reports nothing afterwards.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListeners.clear();
        mVideoId = null;
        mState = UNSTARTED;
    }

    private void startPlaying() {
        setState(PLAYING);
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MILLIS);
    }

    private void setState(int state) {
        mState = state;
        for (AbstractYouTubePlayerListener listener : listeners()) {
            listener.onStateChange(state);
        }
    }

    /**
     * A copy, so a listener may add listeners while being called.
     */
    private List<AbstractYouTubePlayerListener> listeners() {
        return new ArrayList<>(mListeners);
    }
}
