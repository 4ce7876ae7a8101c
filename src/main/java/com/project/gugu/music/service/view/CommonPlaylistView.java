package com.project.gugu.music.service.view;

import com.project.gugu.music.service.entity.CommenVideoListModel;

/**
 * Results of CommomPlaylistPresenter for a server song-list screen.
 */
public interface CommonPlaylistView {

    void onGetVideoList(CommenVideoListModel model);

    /**
     * CommonPlaylistActivity also calls these itself to set the heart when it opens.
     */
    void onCollected();

    void onCancelCollect();

    void onError();
}
