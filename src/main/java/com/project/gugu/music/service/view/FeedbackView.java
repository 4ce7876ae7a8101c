package com.project.gugu.music.service.view;

/**
 * Result of FeedbackPresenter.
 */
public interface FeedbackView {

    /**
     * Only success is reported; there is no error callback.
     */
    void onSuccess();
}
