package com.project.gugu.music.service.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.project.gugu.music.service.database.AppDatabase;
import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;
import com.project.gugu.music.service.entity.CurrentPlayListModel;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Records every played track in the play history list ("my_history_playlist" of the user
 * "tryout"), which My Music reads back, and announces it with "action.update_collect".
 */
public class HistoryPlayPresenter {
    private static final String TAG = "HistoryPlayPresenter";
    private Context mContext;

    public HistoryPlayPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Runs on the io scheduler; a track played again moves to the top of the history.
     */
    public void addHistory(CurrentPlayListModel model) {
        AppDatabase db = AppDatabase.getInstance(mContext);
        // Both database steps run on the io scheduler. The broadcast goes out only after both
        // finish; an error is only logged.
        Completable.fromAction(() -> {
            // History always goes to the owner "tryout", whether or not a user is signed in.
            long collectId = db.createdCollectListDao().getOrCreateId("my_history_playlist", "tryout", CollectPresenter.TYPE_HISTORY);
            db.collectListItemDao().add(new CollectListItemEntity(model.getTitle(), model.getChannelTitle(),
                    model.getVideoId(), model.getUrl(), "", "", 0, collectId));
        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> mContext.sendBroadcast(new Intent("action.update_collect")),
                        e -> Log.e(TAG, "addHistory: " + e));
    }
}
