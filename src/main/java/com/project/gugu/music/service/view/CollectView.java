/*
 * Callbacks through which CollectPresenter hands created collect lists, the items of one list and
 * the history list back to a screen.
 */
package com.project.gugu.music.service.view;

import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;

import java.util.List;

/**
 * Results of CollectPresenter, delivered on the main thread.
 */
public interface CollectView {

    void getCreatedCollectList(List<CreatedCollectlistEntity> list);

    void getCollectItemList(List<CollectListItemEntity> list);

    void getHistory(CreatedCollectlistEntity entity);

    void success();

    /**
     * Takes a message text; the capitalised name is the one implementations must override.
     */
    void Error(String error);
}
