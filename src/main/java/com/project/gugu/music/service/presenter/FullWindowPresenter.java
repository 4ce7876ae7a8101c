package com.project.gugu.music.service.presenter;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.database.AppDatabase;
import com.project.gugu.music.service.database.collect.dao.CollectListItemDao;
import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.view.FullWindowView;

import tubevideo.freemusic.player.R;

/**
 * Favourite state of the playing song in the player window. The window calls these methods on
 * worker threads, so the database work runs on the calling thread and the answer goes to the
 * view from there.
 */
public class FullWindowPresenter extends BasePresenter<FullWindowView> {

    public FullWindowPresenter(Context context) {
        super(context);
    }

    /**
     * The favourites of the signed-in user, or the shared ones of "tryout" when signed out.
     */
    private long getFavoriteId() {
        // Which favourites list is used depends on the sign-in state at each call, so signing in
        // or out between calls switches lists.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        AppDatabase db = AppDatabase.getInstance(getContext());
        if (user != null) {
            // The signed-in list is found by the fixed key "my_favorite_playlist", the user's uid
            // and type "0".
            return db.createdCollectListDao().getOrCreateId("my_favorite_playlist", user.getUid(), "0");
        }
        // Signed out, the list is found by the collect_favorite string resource rather than a
        // fixed key, under the owner "tryout".
        return db.createdCollectListDao().getOrCreateId(getContext().getString(R.string.collect_favorite), "tryout", "0");
    }

    private CollectListItemDao itemDao() {
        return AppDatabase.getInstance(getContext()).collectListItemDao();
    }

    public void getSongExist(String videoId) {
        // Any count above zero reads as a favourite, so duplicate rows still show as one.
        getView().onIsExist(itemDao().countVideo(getFavoriteId(), videoId) > 0);
    }

    public void addSongToFavorite(CurrentPlayListModel model) {
        itemDao().add(new CollectListItemEntity(model.getTitle(), model.getChannelTitle(), model.getVideoId(),
                model.getUrl(), "", "", 0, getFavoriteId()));
        // The view gets the new state directly, without reading it back from the database.
        getView().onIsExist(true);
        onCollectDataChange();
    }

    public void removeSongFromFavorite(String videoId) {
        // Removes this video's entries from whichever list getFavoriteId picks now.
        itemDao().removeVideo(getFavoriteId(), videoId);
        getView().onIsExist(false);
        onCollectDataChange();
    }
}
