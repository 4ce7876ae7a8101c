package com.project.gugu.music.ui.service.listener;

/**
 * Callbacks of the small floating video window to the player service.
 */
public interface OnFloatWindowListener {

    /**
     * Among the window listeners, only this one can ask the service to stop itself.
     */
    void onStopService();

    void onHided();

    void onShowFullWindow();

    void onShowed();
}
