/*
 * Fetches YouTube playlist items for a view, keeping a one-day file cache of first pages, and
 * saves, deletes or updates the user's collected playlists in the local AppDatabase. getPlaylist
 * picks an API key at random, then either answers from getCache or subscribes PlaylistSubscriber
 * to the network call. That subscriber sends the result to the view and writes it back through
 * saveCache. The collect-list methods run their DAO calls on an io thread and report back on the
 * main thread, calling the view and then onCollectDataChange on success.
 */
package com.project.gugu.music.service.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.database.AppDatabase;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.service.entity.GoogleApiKeyModel;
import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.service.firebase.AnalyticsHelper;
import com.project.gugu.music.service.view.NormalPlaylistView;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tubevideo.freemusic.player.R;

public class NormalPlaylistPresenter extends BasePresenter<NormalPlaylistView> {
    /**
     * API key for the next request; it starts as the default resource key and is replaced on each
     * getPlaylist call.
     */
    private String playlistKey = null;
    public int tryCount = 0;
    /**
     * Maximum age of a cache file in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. Being public
     * and static, a change here affects the cache check of every instance.
     */
    public static long cacheTime = 24 * 60 * 60 * 1000; // 24 hour

    public NormalPlaylistPresenter(Context context) {
        super(context);
        playlistKey = context.getString(R.string.defaultYoutubeAPIKey);
    }

    public static void loadAPIKeys() {
    }

    /**
     * Loads one page of playlist items. For the first page a cached copy younger than cacheTime
     * is served first, and the network is only hit on a miss.
     */
    public void getPlaylist(String idPlaylist, String nextPageToken) {
        // The key pool starts with the default key, so it is never empty and the random pick below
        // always runs. Remote playlistItems keys and the playlistItemsKeys resource array are
        // appended; duplicates stay, so a repeated key is drawn more often.
        List<String> list = new ArrayList<String>();
        list.add(getContext().getString(R.string.defaultYoutubeAPIKey));

        if (MyApplication.getInstance().getGoogleApiKeyModel() != null) {
            GoogleApiKeyModel apiKeys = MyApplication.getInstance().getGoogleApiKeyModel();
            if (apiKeys != null) {
                if (apiKeys.getPlaylistItems() != null) {
                    list.addAll(apiKeys.getPlaylistItems().getKeys());
                }
            }
            MyApplication.getInstance().getPlaylistKeyIndex();
            MyApplication.getInstance().countPlaylistKeyIndex();
        }
        if(getContext().getResources().getStringArray(R.array.playlistItemsKeys).length > 0){
            list.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.playlistItemsKeys)));
        }

        if (list == null || list.size() == 0) {

        } else {

            // Math.random() is in [0,1), so the cast yields an index from 0 to size-1; e.g. with 3
            // keys a draw of 0.7 gives 2.1, which becomes index 2.
            playlistKey = list.get((int) (Math.random() * list.size()));
        }

        // Parameters for the playlist items call: both snippet and contentDetails parts, 25 items
        // per page, and the given page token, which is empty or null for the first page.
        Map<String, String> params = new HashMap<>();
        params.put("part", "snippet,contentDetails");
        params.put("maxResults", "25");
        params.put("playlistId", idPlaylist);
        params.put("pageToken", nextPageToken);
        params.put("key", playlistKey);

        Log.d("PlaylistKey", " playlist Key selected");

        // The cache is keyed by playlist id only, so it holds and answers the first page alone.
        boolean isFirstPage = TextUtils.isEmpty(nextPageToken);
        // Later pages skip the cache entirely, so they always go to the network and are never
        // saved.
        NormalPlaylistModel cache = isFirstPage ? getCache(idPlaylist) : null;
        PlaylistSubscriber playlistSubscriber = new PlaylistSubscriber();
        playlistSubscriber.playlistId = idPlaylist;
        // A fresh network result for page one is written to the cache after the view has received
        // it.
        playlistSubscriber.WillSaveCache = isFirstPage;

        if (cache == null) {
            getmCompositeSubscription()
                    .add(getManager().getNormalPlaylist(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(playlistSubscriber));
        } else {
            Log.d("PlaylistCache", "send playlist from cache");
            // A cache hit is not saved again, because rewriting the file would reset its modified
            // time and keep the same data alive for another 24 hours on every visit. The hit is
            // delivered synchronously on the calling thread, and onCompleted is not called.
            playlistSubscriber.WillSaveCache = false;
            playlistSubscriber.onNext(cache);
        }
    }

    /**
     * Delivers one page of results to the view; getPlaylist sets playlistId and WillSaveCache
     * before it subscribes or calls onNext directly.
     */
    class PlaylistSubscriber extends Subscriber<NormalPlaylistModel> {
        boolean WillSaveCache = false;
        String playlistId = "";

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "onError: " + e);
            getView().onError();
        }

        @Override
        public void onNext(NormalPlaylistModel songList) {
            // Null entries are dropped before the view sees the data, so the cached JSON holds the
            // filtered list as well.
            songList.filterNullObject();
            getView().onGetPlaylist(songList);
            if (WillSaveCache) {
                saveCache(songList, playlistId);
            }
        }
    }

    /**
     * Observer for deleteCollectlist: on success it tells the view the playlist was uncollected
     * and signals the data change; on failure it logs and reports an error.
     */
    class CancelCollectObserver implements CompletableObserver {

        @Override
        public void onComplete() {
            getView().onCancelCollect();
            onCollectDataChange();
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "Collectlist: " + e);
            getView().onError();
        }
    }

    /**
     * Runs the DAO query on the calling thread and returns the entity stored under the given
     * title.
     */
    public CreatedCollectlistEntity getCollectItemByTitle(String title) {
        return AppDatabase.getInstance(getContext()).createdCollectListDao().getItemByTitle(title);
    }

    public void saveCollectList(final CreatedCollectlistEntity createdCollectlistEntity) {
        final CreatedCollectListDao createdCollectListDao = AppDatabase.getInstance(getContext()).createdCollectListDao();

        // This one-slot array lets the anonymous observer keep the Disposable from onSubscribe,
        // since captured locals must be effectively final; onError disposes it.
        final Disposable[] disposables = new Disposable[1];

        //Event Analytics
        AnalyticsHelper.eventCollectPlaylist(FirebaseAnalytics.getInstance(getContext()),createdCollectlistEntity.getTitle());

        // Runs on an io thread. It fills in the owner from the signed-in Firebase user, or sets
        // user id "tryout" when nobody is signed in, then inserts. The entity is changed in place,
        // so the caller's object carries these fields afterwards.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                if (user != null) {
                    createdCollectlistEntity.setUser_id(user.getUid());
                    createdCollectlistEntity.setUser_name(user.getDisplayName());
                    // A user without a photo stores null rather than a URL string.
                    createdCollectlistEntity.setUser_head_url(user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null);
                } else {
                    createdCollectlistEntity.setUser_id("tryout");
                }

                createdCollectListDao.insert(createdCollectlistEntity);
            }
        })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables[0] = d;
                    }

                    @Override
                    public void onComplete() {
                        getView().onCollected();
                        onCollectDataChange();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Collectlist: " + e);
                        if (disposables[0] != null && !disposables[0].isDisposed()) {
                            disposables[0].dispose();
                        }
                        getView().onError();
                    }
                });
    }

    /**
     * Deletes the given entity on an io thread and reports through CancelCollectObserver on the
     * main thread.
     */
    public void deleteCollectlist(final CreatedCollectlistEntity createdCollectlistEntity) {
        final CreatedCollectListDao createdCollectListDao = AppDatabase.getInstance(getContext()).createdCollectListDao();

        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                createdCollectListDao.delete(createdCollectlistEntity);
            }
        })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new CancelCollectObserver());
    }

    /**
     * Stores the playlist's song total on its saved entry, if there is one.
     */
    public void updateSongNum(final String title, final String type, final long songNum) {
        final CreatedCollectListDao createdCollectListDao = AppDatabase.getInstance(getContext()).createdCollectListDao();
        // Success triggers onCollectDataChange; failures are only logged, and the view is not
        // told.
        Completable.fromAction(() -> createdCollectListDao.updateSongNum(title, type, songNum))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::onCollectDataChange, e -> Log.e(TAG, "updateSongNum: " + e));
    }

    /**
     * Serializes the page as JSON into <cacheDir>/<playlistId>.json, overwriting any earlier file.
     * This also resets the modified time that getCache checks. Write errors are logged and
     * otherwise ignored.
     */
    void saveCache(NormalPlaylistModel songList, String playlistId) {
        Gson gson = new Gson();
        String cacheString = gson.toJson(songList);

        try (FileOutputStream outputStream = new FileOutputStream(new File(getContext().getCacheDir(), playlistId + ".json"))) {
            outputStream.write(cacheString.getBytes());
        } catch (Exception e) {
            Log.d("PlaylistCache", "save cache error: " + e.getMessage());
        }
    }

    /**
     * Returns the cached page if its file is no older than cacheTime, otherwise null. A missing
     * file reports lastModified 0, so diff equals the current epoch time, far above 86,400,000,
     * and the check misses. Read and parse errors are caught and also yield null, which sends
     * getPlaylist to the network.
     */
    NormalPlaylistModel getCache(String playlistId) {
        NormalPlaylistModel songList = null;

        try {
            File file = new File(getContext().getCacheDir(), playlistId + ".json");

            Date lastModDate = new Date(file.lastModified());
            long diff = new Date().getTime() - lastModDate.getTime();

            if (diff <= cacheTime) {
                Log.d("PlaylistCache", "cache hit!: " + diff);
                FileInputStream inputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                StringBuilder stringBuilder = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(inputStreamReader)) {
                    // Lines are joined without separators; the compact Gson output from saveCache
                    // has no line breaks, so the JSON comes back unchanged.
                    String cacheString = reader.readLine();
                    while (cacheString != null) {
                        stringBuilder.append(cacheString);
                        cacheString = reader.readLine();
                    }
                }

                Gson gson = new Gson();
                songList = gson.fromJson(stringBuilder.toString(), NormalPlaylistModel.class);
            } else {
                Log.d("PlaylistCache", "cache miss! " + diff);
            }
        } catch (Exception e) {
            Log.d("PlaylistCache", "cache error:" + e.getMessage());
        }

        return songList;
    }
}
