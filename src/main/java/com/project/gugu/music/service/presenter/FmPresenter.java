/*
 * Each request builds a string map of query parameters and runs the matching getManager() call on
 * the io scheduler. It delivers the result on the main thread through a dedicated subscriber,
 * which hands the envelope's data to the view. Each subscription joins the presenter's composite
 * subscription, so unsubscribing that group cancels it. The channel list is asked for in the app's
 * current language, and the song list is paged by page number and page size. Errors from either
 * call are logged and reported through the view's single onError.
 */
package com.project.gugu.music.service.presenter;

import android.content.Context;
import android.util.Log;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CommomPlaylistModel;
import com.project.gugu.music.service.entity.base.BaseModel;
import com.project.gugu.music.service.view.FmView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the FM screen: loads the channel list, then the songs of one channel page by
 * page.
 */
public class FmPresenter extends BasePresenter<FmView> {

    public FmPresenter(Context context) {
        super(context);
    }

    public void getTab() {
        Map<String, String> params = new HashMap<>();
        // The language is read at call time, so a language switch takes effect on the next getTab.
        params.put("channel_lang", MyApplication.getInstance().currentLanguage);
        getmCompositeSubscription().add(getManager().getTabListResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TabSubscriber()));
    }

    public void getVideoList(String songListId, int page_no, int page_count) {
        Map<String, String> params = new HashMap<>();
        params.put("song_list_id", songListId);
        // Numbers are sent as strings because every parameter shares the Map<String, String>;
        // page_no 2 with page_count 20 becomes "2" and "20".
        params.put("page_no", String.valueOf(page_no));
        params.put("page_count", String.valueOf(page_count));
        getmCompositeSubscription().add(getManager().getPlaylistVideosResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VideoListSubscriber()));
    }

    class TabSubscriber extends Subscriber<BaseModel<CommomPlaylistModel>> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "getTab: " + e);
            getView().onError();
        }

        @Override
        public void onNext(BaseModel<CommomPlaylistModel> model) {
            // Only the unwrapped data reaches the view; the envelope goes no further.
            getView().onGetTab(model.getData());
        }
    }

    class VideoListSubscriber extends Subscriber<BaseModel<CommenVideoListModel>> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "getVideoList: " + e);
            getView().onError();
        }

        @Override
        public void onNext(BaseModel<CommenVideoListModel> model) {
            getView().onGetVideolist(model.getData());
        }
    }
}
