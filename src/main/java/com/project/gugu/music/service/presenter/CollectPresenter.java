package com.project.gugu.music.service.presenter;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.database.AppDatabase;
import com.project.gugu.music.service.database.collect.dao.CollectListItemDao;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.service.view.CollectView;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Collect lists and their songs in the local database. The database work runs on the io
 * scheduler and the results reach the view, when one is attached, on the main thread; the ids
 * are looked up synchronously. Every change is announced with the "action.update_collect"
 * broadcast, and song changes also with "action.update_window" for the player window's heart.
 */
public class CollectPresenter extends BasePresenter<CollectView> {
    /**
     * playlist_type of the play history list, which belongs to none of the My Music groups.
     */
    public static final String TYPE_HISTORY = "4";
    /**
     * The songs of the list that this presenter's view shows, and what was asked for.
     */
    private Disposable mWatch;
    /**
     * The query key of the watch, for example "items 7". It tells whether a new request is for the
     * list already shown.
     */
    private String mWatched;

    public CollectPresenter(Context context) {
        super(context);
    }

    private CreatedCollectListDao listDao() {
        return AppDatabase.getInstance(getContext()).createdCollectListDao();
    }

    private CollectListItemDao itemDao() {
        return AppDatabase.getInstance(getContext()).collectListItemDao();
    }

    /**
     * Id of the own list with this title and owner (the favourites), made when first asked for.
     */
    public long getCollectId(String title, String userId) {
        // "0" is the type of lists the user created. The lookup runs on the calling thread, unlike
        // the rest of this class.
        return listDao().getOrCreateId(title, userId, "0");
    }

    public long getHistoryCollectId(String title, String userId) {
        // Uses the history type, so this list stays out of every My Music group.
        return listDao().getOrCreateId(title, userId, TYPE_HISTORY);
    }

    public void saveCollectList(String title, String thumbnailURL, String description, String channelTitle,
                                long streamCount, String playlistId, String playlistType) {
        // The creation date is taken on the caller's thread. The insert itself is queued on io.
        CreatedCollectlistEntity entity = new CreatedCollectlistEntity(new Date(), title, thumbnailURL,
                description, channelTitle, streamCount, playlistId, playlistType);
        run(() -> {
            // The owner is read from FirebaseAuth inside the action, at the time of the insert.
            setUser(entity);
            listDao().insert(entity);
        }, this::getAllCollectlist);
    }

    /**
     * Makes a list that starts with the given song.
     */
    public void saveCollectListNew(NormalPlaylistModel.ItemsBean song, String title, String thumbnailURL,
                                   String description, String channelTitle, long streamCount, String playlistId,
                                   String playlistType) {
        CreatedCollectlistEntity entity = new CreatedCollectlistEntity(new Date(), title, thumbnailURL,
                description, channelTitle, streamCount, playlistId, playlistType);
        run(() -> {
            setUser(entity);
            // The list and its first song are written in one transaction. If building the song
            // throws, for example on a null snippet, resourceId or medium thumbnail, the list is
            // rolled back too and the error reaches onFailed.
            AppDatabase.getInstance(getContext()).runInTransaction(() -> {
                // The id returned by insert is the new list's row id, which links the song to it.
                long collectId = listDao().insert(entity);
                // The description and publishedAt are empty and the duration is 0, because the
                // playlist item carries none of them here.
                itemDao().add(new CollectListItemEntity(song.getSnippet().getTitle(),
                        song.getSnippet().getChannelTitle(),
                        song.getSnippet().getResourceId().getVideoId(),
                        song.getSnippet().getThumbnails().getMedium().getUrl(),
                        "", "", 0, collectId));
            });
        }, this::getAllCollectlist);
    }

    /**
     * Saves a renamed list.
     */
    public void updateCollectlist(CreatedCollectlistEntity entity) {
        run(() -> listDao().update(entity), this::getAllCollectlist);
    }

    public void deleteCollectlist(CreatedCollectlistEntity entity) {
        // Songs are removed before the list, inside one transaction, so a failure leaves both in
        // place.
        run(() -> AppDatabase.getInstance(getContext()).runInTransaction(() -> {
            itemDao().deleteAll(entity.getId());
            listDao().delete(entity);
        }), this::getAllCollectlist);
    }

    public void saveItemList(String title, String channelTitle, String videoId, String thumbnailURL,
                             String description, String publishedAt, long duration, long collectId) {
        CollectListItemEntity entity = new CollectListItemEntity(title, channelTitle, videoId, thumbnailURL,
                description, publishedAt, duration, collectId);
        // Only the player window is refreshed afterwards. The lists themselves are not reloaded.
        run(() -> itemDao().add(entity), this::updateWindow);
    }

    public void deleteCollectItem(CollectListItemEntity entity) {
        run(() -> itemDao().remove(entity), this::updateWindow);
    }

    public void getAllCollectlist() {
        load(() -> listDao().getAll(), list -> getView().getCreatedCollectList(list));
    }

    public void getAllCollectItemlist(long collectId) {
        // The key names both the query and the list. The same list read newest first, as "history
        // 7", counts as a different watch from "items 7".
        watch("items " + collectId, itemDao().watchItems(collectId));
    }

    /**
     * The history, last played first.
     */
    public void getHistoryCollectItemlist(long collectId) {
        watch("history " + collectId, itemDao().watchItemsNewestFirst(collectId));
    }

    /**
     * Delivers the history list itself; its stream_count is the number of songs played.
     */
    public void getHistoryCount(String title, String userId) {
        load(() -> {
            // The list is created first, so getItem finds a row even the first time. Both calls
            // run on io inside one callable.
            getHistoryCollectId(title, userId);
            return listDao().getItem(title, userId);
        }, entity -> getView().getHistory(entity));
    }

    /**
     * Stamps the signed-in user on a new list, or the fixed id "tryout" when signed out.
     */
    private void setUser(CreatedCollectlistEntity entity) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            entity.setUser_id(user.getUid());
            entity.setUser_name(user.getDisplayName());
            // The photo url may be null when the account has none. Only a present one is stored as
            // text.
            entity.setUser_head_url(user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null);
        } else {
            // All signed-out lists share the owner "tryout", with no name or head url.
            entity.setUser_id("tryout");
        }
    }

    /**
     * Runs a change on io, then on the main thread: success, the update broadcast and then (the
     * reloaded lists, which close a create dialog, or the player window's update).
     */
    private void run(Action action, Runnable then) {
        Completable.fromAction(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (getView() != null) {
                        getView().success();
                    }
                    // The broadcast and then run only after the change succeeded. A failure goes
                    // to onFailed and skips both.
                    onCollectDataChange();
                    // This runs even with no view attached. The reload it may start then drops its
                    // result in load.
                    then.run();
                }, this::onFailed);
    }

    private void updateWindow() {
        getContext().sendBroadcast(new Intent("action.update_window"));
    }

    /**
     * Hands the songs to the view now and again after each change to them, until the screen's
     * activity is destroyed. Asking again for the list already watched keeps that watch, and
     * asking for another list ends it.
     */
    private void watch(String query, Flowable<List<CollectListItemEntity>> songs) {
        // mWatched is null until the first watch, so equals is false and mWatch is not read while
        // it is still null.
        if (query.equals(mWatched) && !mWatch.isDisposed()) {
            return;
        }
        // The lifecycle observer is added once, on the first watch, and only when the context is a
        // LifecycleOwner. With any other context, a watch ends only when another list is asked
        // for.
        if (mWatch == null && getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().addObserver((GenericLifecycleObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The field is read when the destroy event arrives, so this ends the latest
                    // watch, not the first.
                    mWatch.dispose();
                }
            });
        } else if (mWatch != null) {
            // The old watch is ended before it is replaced, so songs of the previous list no
            // longer reach the view.
            mWatch.dispose();
        }
        mWatched = query;
        mWatch = songs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The view can be detached while the watch lives on. Emissions then are
                    // dropped.
                    if (getView() != null) {
                        getView().getCollectItemList(list);
                    }
                }, this::onFailed);
    }

    /**
     * Runs the query on io and hands its result to deliver on the main thread, if a view is
     * attached.
     */
    private <T> void load(Callable<T> query, Consumer<T> deliver) {
        // A null result from the query is an error in RxJava 2's fromCallable. It goes to onFailed
        // instead of deliver, for example when getItem finds no row.
        Single.fromCallable(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        deliver.accept(result);
                    }
                }, this::onFailed);
    }

    private void onFailed(Throwable e) {
        Log.e(TAG, "Collect: " + e);
        if (getView() != null) {
            // The message may be null. String.valueOf turns it into the text "null" instead of
            // throwing.
            getView().Error(String.valueOf(e.getMessage()));
        }
    }
}
