package com.project.gugu.music.service.view;

import com.project.gugu.music.service.entity.NormalPlaylistModel;

/**
 * Results of NormalPlaylistPresenter for a YouTube playlist screen.
 */
public interface NormalPlaylistView {

    void onGetPlaylist(NormalPlaylistModel model);

    /**
     * PlaylistActivity may also call these itself to set the heart.
     */
    void onCollected();

    void onCancelCollect();

    void onError();
}
