/*
 * Presenter for a playlist screen. It fetches one page of a playlist's videos through the manager
 * with RxJava 1, doing the work on the io scheduler and delivering results on the main thread. It
 * also reads, inserts and deletes collected playlists in the local AppDatabase. Inserts and
 * deletes run as RxJava 2 Completables on io and report back on the main thread: first a view
 * callback, then onCollectDataChange. The title lookup runs on the caller's own thread.
 */
package com.project.gugu.music.service.presenter;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.database.AppDatabase;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.base.BaseModel;
import com.project.gugu.music.service.firebase.AnalyticsHelper;
import com.project.gugu.music.service.view.CommonPlaylistView;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommomPlaylistPresenter extends BasePresenter<CommonPlaylistView> {


    public CommomPlaylistPresenter(Context context) {
        super(context);
    }



    /**
     * Every query value is sent as a string, so page_no 2 and page_count 20 go out as "2" and
     * "20". The subscription is added to the base presenter's composite subscription.
     */
    public void getPlaylist(String songListId, int page_no, int page_count) {

        Map<String, String> params = new HashMap<>();
        params.put("song_list_id", songListId);
        params.put("page_no", String.valueOf(page_no));
        params.put("page_count", String.valueOf(page_count));
        getmCompositeSubscription().add(getManager().getPlaylistVideosResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaylistSubscriber()));
    }


    /**
     * Runs the DAO query directly on whatever thread calls it, not through a Completable as saving
     * and deleting do.
     */
    public CreatedCollectlistEntity getCollectItemByTitle(String title) {
        AppDatabase db = AppDatabase.getInstance(getContext());
        return db.createdCollectListDao().getItemByTitle(title);

    }

    public void saveCollectList(CreatedCollectlistEntity createdCollectlistEntity) {
        Log.d("debuglog"," CommonPlaylistPresenter saveCollectList ");
        AppDatabase db = AppDatabase.getInstance(getContext());
        CreatedCollectListDao createdCollectListDao = db.createdCollectListDao();
        // A one-element array lets the anonymous observer store the Disposable it gets in
        // onSubscribe, because a captured local must be effectively final.
        final Disposable[] disposable = new Disposable[1];
        // The analytics event is logged before the insert is scheduled, so it is recorded even
        // when the insert later fails.
        AnalyticsHelper.eventCollectPlaylist(FirebaseAnalytics.getInstance(getContext()),createdCollectlistEntity.getTitle());
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                // The user is read inside the action, so the lookup happens on the io thread at
                // subscription time. With no signed-in user, only the user id is set, to "tryout",
                // and the name and head URL keep whatever the entity already held.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    createdCollectlistEntity.setUser_id(user.getUid());
                    createdCollectlistEntity.setUser_name(user.getDisplayName());
                    createdCollectlistEntity.setUser_head_url(user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null);
                }else {
                    createdCollectlistEntity.setUser_id("tryout");
                }
                createdCollectListDao.insert(createdCollectlistEntity);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable[0] = d;
                    }

                    @Override
                    public void onComplete() {
                        // The view hears about the collect first, then onCollectDataChange runs.
                        getView().onCollected();
                        onCollectDataChange();
                    }


                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Collectlist: " + e);
                        if (disposable[0] != null && !disposable[0].isDisposed())
                            disposable[0].dispose();
                        getView().onError();
                    }
                });


    }


    /**
     * Uses the same io and main-thread pattern as saveCollectList, but the shared
     * CancelCollectObserver handles the outcome and no Disposable is kept.
     */
    public void deleteCollectlist(final CreatedCollectlistEntity createdCollectlistEntity) {
        AppDatabase db = AppDatabase.getInstance(getContext());
        final CreatedCollectListDao createdCollectListDao = db.createdCollectListDao();
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                createdCollectListDao.delete(createdCollectlistEntity);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new CancelCollectObserver());
    }


    /**
     * onSubscribe ignores the Disposable, so a delete cannot be cancelled through this observer
     * once it has started.
     */
    class CancelCollectObserver implements CompletableObserver {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onComplete() {
            getView().onCancelCollect();
            onCollectDataChange();
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "Collectlist: " + e);
            getView().onError();
        }
    }


    /**
     * onNext hands only model.getData() to the view; completion needs no action because each
     * request emits its result through onNext.
     */
    class PlaylistSubscriber extends Subscriber<BaseModel<CommenVideoListModel>> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "onError: " + e);
            getView().onError();
        }

        @Override
        public void onNext(BaseModel<CommenVideoListModel> model) {
            getView().onGetVideoList(model.getData());
        }
    }

}
