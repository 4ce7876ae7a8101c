package com.project.gugu.music.ui.service.listener;

/**
 * Callbacks of the floating full player window to the player service.
 */
public interface OnFullWindowPlayerListener {

    void onBackHome();

    void onShowed();

    void onHided();

    void onPlayOrPause();

    void onPlayNext();

    void onPlayLast();

    void onPlayModel();

    /**
     * This window can switch to each of the others: full screen, float, collect and bottom.
     */
    void onShowFullScreen();

    void onShowFloatWindow();

    void onShowCollectWindow();

    void onShowBottomWindow();
}
