package com.project.gugu.music.ui.service.listener;

/**
 * Callbacks of the full-screen player window to the player service.
 */
public interface OnFullScreenWindowListener {

    void onHided();

    /**
     * Lets the full-screen window hand playback over to the floating window.
     */
    void onShowFloatWindow();

    void onClosedWindow();

    void onPlayNext();

    void onPlayModel();

    void onPlayLast();

    void onPlayOrPause();

    void onShowed();
}
