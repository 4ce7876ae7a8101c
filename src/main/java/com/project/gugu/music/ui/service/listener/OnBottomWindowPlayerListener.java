package com.project.gugu.music.ui.service.listener;

/**
 * Callbacks of the bottom mini-player window to the player service.
 */
public interface OnBottomWindowPlayerListener {

    void onHided();

    /**
     * Asks the service to replace the bottom window with the full player window.
     */
    void onShowFullWindow();

    void onShowed();

    void onPlayPause();
}
