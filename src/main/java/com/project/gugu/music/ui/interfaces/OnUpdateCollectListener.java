package com.project.gugu.music.ui.interfaces;

/**
 * Told when the collect data has changed.
 */
public interface OnUpdateCollectListener {

    /**
     * Carries no data; the listener has to reread whatever it shows.
     */
    void onUpdateCollect();
}
