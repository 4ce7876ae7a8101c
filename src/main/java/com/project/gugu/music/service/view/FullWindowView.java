package com.project.gugu.music.service.view;

/**
 * Favourite state of the playing song, reported by FullWindowPresenter on the calling thread.
 */
public interface FullWindowView {

    /**
     * Arrives on the presenter's calling thread, often a worker, so UI changes must be posted to
     * the main thread.
     */
    void onIsExist(boolean isExist);
}
