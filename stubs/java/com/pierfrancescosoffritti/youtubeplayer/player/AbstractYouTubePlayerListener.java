package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * Stand-in for the YouTube player library's listener base class (not the library itself). Every
 * callback has an empty body, so a subclass overrides only what it needs. States use the YouTube
 * iframe API numbers: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued (stopped).
 */
public abstract class AbstractYouTubePlayerListener {

    public void onReady() {
    }

    public void onStateChange(int state) {
    }

    public void onPlaybackQualityChange(String playbackQuality) {
    }

    public void onMessage(String message) {
    }

    public void onVideoDuration(float duration) {
    }

    public void onCurrentSecond(float second) {
    }
}
