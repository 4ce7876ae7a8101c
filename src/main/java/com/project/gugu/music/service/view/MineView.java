package com.project.gugu.music.service.view;

import com.project.gugu.music.service.entity.VersionEntity;

/**
 * Results for the "Mine" page: the newest app version from FireBaseHelper.checkVersion.
 */
public interface MineView {

    /**
     * Receives the entity as the version check produced it.
     */
    void onVersionResult(VersionEntity versionEntity);
}
