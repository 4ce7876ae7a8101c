package com.project.gugu.music.service.view;

import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CommomPlaylistModel;

/**
 * Results of FmPresenter: the FM channels and the songs of one channel.
 */
public interface FmView {

    void onGetVideolist(CommenVideoListModel model);

    void onGetTab(CommomPlaylistModel model);

    /**
     * One error callback for both the channel and the song requests.
     */
    void onError();
}
