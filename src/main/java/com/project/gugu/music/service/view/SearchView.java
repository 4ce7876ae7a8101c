/*
 * Callbacks for the search screens: suggested keywords, matching videos and matching playlists,
 * plus one failure callback without arguments.
 */
package com.project.gugu.music.service.view;

import com.project.gugu.music.service.entity.SearchPlayListModel;
import com.project.gugu.music.service.entity.SearchVideoResultModel;

import java.util.List;

/**
 * Results of SearchPresenter for the keyword search screens.
 */
public interface SearchView {

    void onSearchForKeyword(List<String> keywords);

    void onSearchVideoForResult(SearchVideoResultModel model);

    void onSearchPlaylistForResult(SearchPlayListModel model);

    void onError();
}
