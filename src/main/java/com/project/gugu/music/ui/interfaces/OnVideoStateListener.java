package com.project.gugu.music.ui.interfaces;

import com.project.gugu.music.service.entity.CurrentPlayListModel;

/**
 * Player callbacks. State values: -1 unknown, 0 ended, 1 playing, 2 paused, 3 loading,
 * 5 cued.
 */
public interface OnVideoStateListener {
    /**
     * state is one of the values listed above; 4 is not among them.
     */
    void onVideoState(int state);

    void onVideoDuration(float duration);

    void onVideoCurrentSecond(float second);

    void onVideoInfo(CurrentPlayListModel data, boolean isFromFm);
}
