/*
 * Drives the collect, playlist, history and player-window presenters against the local database,
 * and counts two broadcasts, action.update_collect and action.update_window, so a test can wait
 * for each write to finish. A new CollectPresenter and its Lists view are set up before each test.
 * The helpers clear a field of Lists, run one presenter call and wait until the callback fills
 * that field again, so every result read belongs to that call. Entries are stored under the
 * signed-in account's id, or under "tryout" when no one is signed in.
 */
package com.project.gugu.music.database;

import android.content.IntentFilter;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.project.gugu.music.AppTest;
import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.service.presenter.CommomPlaylistPresenter;
import com.project.gugu.music.service.presenter.FullWindowPresenter;
import com.project.gugu.music.service.presenter.HistoryPlayPresenter;
import com.project.gugu.music.service.presenter.NormalPlaylistPresenter;
import com.project.gugu.music.service.view.CollectView;
import com.project.gugu.music.service.view.CommonPlaylistView;
import com.project.gugu.music.service.view.NormalPlaylistView;
import com.project.gugu.music.ui.receiver.UpdateCollectReceiver;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My Music data in the local database, through the presenters the screens use.
 */
public class MyMusicDataTest extends AppTest {

    /**
     * Index 0 counts update_collect and index 1 counts update_window; an array is used so the
     * receiver lambdas in listen() can change the counts.
     */
    private final int[] updates = {0, 0};
    private final Lists view = new Lists();
    private CollectPresenter presenter;

    /**
     * Registered before each test, so each test counts its own database changes from zero.
     */
    @Before
    public void listen() {
        app.registerReceiver(new UpdateCollectReceiver(() -> updates[0]++), new IntentFilter("action.update_collect"));
        app.registerReceiver(new UpdateCollectReceiver(() -> updates[1]++), new IntentFilter("action.update_window"));
        presenter = new CollectPresenter(app);
        presenter.attachView(view);
    }

    @Test
    public void playlistIsCollectedAndRemovedThroughBothPlaylistPresenters() {
        Playlist screen = new Playlist();
        NormalPlaylistPresenter normal = new NormalPlaylistPresenter(app);
        normal.attachView(screen);
        // The saved list takes its user id, name and head URL from the signed-in account (u1, its
        // name and a null head URL), not from the constructor arguments.
        FirebaseAuth.signIn("u1", "Ann", null);
        normal.saveCollectList(new CreatedCollectlistEntity(new Date(), "Hits", "img", "", "", 25, "PL1", "2"));
        // Each save or delete sends one update_collect broadcast, so a count of 1 marks this write
        // as done.
        waitFor(() -> updates[0] == 1);
        CreatedCollectlistEntity saved = normal.getCollectItemByTitle("Hits");
        assertEquals(Arrays.asList("u1", "Ann", null, "PL1", 25L),
                Arrays.asList(saved.getUser_id(), saved.getUser_name(), saved.getUser_head_url(),
                        saved.getPlaylist_id(), saved.getStream_count()));
        normal.deleteCollectlist(saved);
        waitFor(() -> updates[0] == 2);
        assertNull(normal.getCollectItemByTitle("Hits"));

        // After sign-out, CommomPlaylistPresenter stores the list under the user id "tryout".
        FirebaseAuth.getInstance().signOut();
        CommomPlaylistPresenter common = new CommomPlaylistPresenter(app);
        common.attachView(screen);
        common.saveCollectList(new CreatedCollectlistEntity(new Date(), "Top", "img", "", "", 7, "9", "3"));
        waitFor(() -> updates[0] == 3);
        assertEquals("tryout", common.getCollectItemByTitle("Top").getUser_id());
        common.deleteCollectlist(common.getCollectItemByTitle("Top"));
        waitFor(() -> updates[0] == 4);
        assertNull(common.getCollectItemByTitle("Top"));
        // Both presenters report a save as onCollected and a delete as onCancelCollect on the
        // shared view, and no error appears between them.
        assertEquals(Arrays.asList("collected", "cancel", "collected", "cancel"), screen.events);
    }

    @Test
    public void updateSongNumSetsTheSavedCountOfThatPlaylistOnly() {
        NormalPlaylistPresenter normal = new NormalPlaylistPresenter(app);
        normal.attachView(new Playlist());
        normal.saveCollectList(new CreatedCollectlistEntity(new Date(), "Hits", "", "", "", 0, "PL1", "2"));
        waitFor(() -> updates[0] == 1);
        // The list is matched by title and type: Hits was saved with type "2", so its count
        // becomes 40.
        normal.updateSongNum("Hits", "2", 40);
        waitFor(() -> updates[0] == 2);
        assertEquals(40, normal.getCollectItemByTitle("Hits").getStream_count());
        // PlaylistActivity passes a null type when its intent had none
        normal.updateSongNum("Hits", null, 41);
        normal.updateSongNum("Hits", "1", 99);
        normal.updateSongNum("Other", null, 5);
        // All three calls broadcast whether they match or not, so the count reaches 5; only the
        // null-type call changes Hits, since type "1" does not match its "2", and no list named
        // Other exists or is created.
        waitFor(() -> updates[0] == 5);
        assertEquals(41, normal.getCollectItemByTitle("Hits").getStream_count());
        assertNull(normal.getCollectItemByTitle("Other"));
    }

    @Test
    public void ownListsAreCreatedRenamedDeletedAndListed() {
        // A list created while signed out belongs to "tryout".
        List<CreatedCollectlistEntity> lists = lists(() -> presenter.saveCollectList("Road", "", "", "", 0, "", "0"));
        assertEquals("tryout", lists.get(0).getUser_id());
        // saveCollectListNew creates the list with the given song already in it: a count of 1, and
        // the song's medium thumbnail as the list cover.
        lists = lists(() -> presenter.saveCollectListNew(song("v1"), "Gym", "", "", "", 0, "", "0"));
        CreatedCollectlistEntity gym = lists.get(1);
        assertEquals(Arrays.asList("Gym", 1L, "http://img/v1"),
                Arrays.asList(gym.getTitle(), gym.getStream_count(), gym.getThumbnailURL()));
        assertEquals(Arrays.asList("v1"), videoIds(items(() -> presenter.getAllCollectItemlist(gym.getId()))));

        CreatedCollectlistEntity road = lists.get(0);
        road.setTitle("Drive");
        // Renaming through updateCollectlist keeps the list order: Drive, then Gym.
        assertEquals(Arrays.asList("Drive", "Gym"), titles(lists(() -> presenter.updateCollectlist(road))));
        assertEquals(Arrays.asList("Drive"), titles(lists(() -> presenter.deleteCollectlist(gym))));
        // the songs of a deleted list go with it
        waitFor(() -> view.items.isEmpty());
        // Four successes, one per change: the two creations, the rename and the deletion;
        // update_collect also reaches 4.
        assertEquals(4, view.successes);
        waitFor(() -> updates[0] == 4);
    }

    @Test
    public void aTakenTitleIsRefusedWithTheMessageTheScreensCheck() {
        lists(() -> presenter.saveCollectList("Road", "", "", "", 0, "", "0"));
        lists(() -> presenter.saveCollectList("Gym", "", "", "", 0, "", "0"));
        // A duplicate title is refused on a plain create, on a create with a song, and on a rename
        // to a title another list holds; afterwards the stored titles are still Road and Gym.
        assertTitleTaken(() -> presenter.saveCollectList("Road", "", "", "", 0, "", "0"));
        assertTitleTaken(() -> presenter.saveCollectListNew(song("v1"), "Road", "", "", "", 0, "", "0"));
        // Gym is taken from the lists last handed to the view, where it comes second.
        CreatedCollectlistEntity gym = view.lists.get(1);
        gym.setTitle("Road");
        assertTitleTaken(() -> presenter.updateCollectlist(gym));
        assertEquals(Arrays.asList("Road", "Gym"), titles(lists(() -> presenter.getAllCollectlist())));
    }

    @Test
    public void songsGoToTheFavouritesListMadeOnceAndAreRemoved() {
        String favorite = app.getString(R.string.collect_favorite);
        // getCollectId creates the favourites list on its first call and returns the same id after
        // that, so the two calls leave one list.
        long fav = presenter.getCollectId(favorite, "tryout");
        assertEquals(fav, presenter.getCollectId(favorite, "tryout"));
        addSong("a", fav);
        addSong("b", fav);
        // The second add of "a" still reports success but adds no row and does not move it, so the
        // newest-first order is b, a.
        addSong("a", fav);
        List<CollectListItemEntity> items = items(() -> presenter.getAllCollectItemlist(fav));
        assertEquals(Arrays.asList("b", "a"), videoIds(items));
        presenter.deleteCollectItem(items.get(0));
        // Three adds and one delete make four successes; items.get(0) was b, so a remains.
        waitFor(() -> view.successes == 4);
        // the list shown is handed over again after each change
        waitFor(() -> videoIds(view.items).equals(Arrays.asList("a")));
        List<CreatedCollectlistEntity> lists = lists(() -> presenter.getAllCollectlist());
        assertEquals(Arrays.asList(favorite), titles(lists));
        // The list's stored count follows the deletion: one song is left.
        assertEquals(1, lists.get(0).getStream_count());
        // Both broadcasts fire once for each of the four changes.
        waitFor(() -> updates[0] == 4 && updates[1] == 4);

        // each account that signs in on the phone gets its own favourites
        FirebaseAuth.signIn("u1", "Ann", "http://img/ann");
        // For each account, getCollectId with this title returns a new id, so together with fav
        // there are three distinct ids.
        long ann = presenter.getCollectId("my_favorite_playlist", "u1");
        FirebaseAuth.signIn("u2", "Bob", null);
        long bob = presenter.getCollectId("my_favorite_playlist", "u2");
        assertEquals(3, new HashSet<>(Arrays.asList(fav, ann, bob)).size());
    }

    @Test
    public void historyRecordsEachPlayedTrackLastFirst() {
        HistoryPlayPresenter history = new HistoryPlayPresenter(app);
        assertEquals(0, historyCount());
        // The count read before this call is already 0; asking for the history list id creates the
        // list if needed, and the id is compared again at the end.
        long id = presenter.getHistoryCollectId("my_history_playlist", "tryout");
        history.addHistory(track("a"));
        waitFor(() -> updates[0] == 1);
        assertEquals(1, historyCount());
        history.addHistory(track("b"));
        waitFor(() -> updates[0] == 2);
        assertEquals(2, historyCount());
        assertEquals(Arrays.asList("b", "a"), videoIds(items(() -> presenter.getHistoryCollectItemlist(id))));
        // a replay moves the track to the top
        history.addHistory(track("a"));
        waitFor(() -> updates[0] == 3);
        waitFor(() -> videoIds(view.items).equals(Arrays.asList("a", "b")));
        // A replay adds no row: the count stays 2 and the history list keeps its id.
        assertEquals(2, historyCount());
        assertEquals(id, presenter.getHistoryCollectId("my_history_playlist", "tryout"));
    }

    @Test
    public void playerWindowHeartFollowsTheFavourites() {
        List<Boolean> states = new ArrayList<>();
        FullWindowPresenter window = new FullWindowPresenter(app);
        // Every getSongExist, addSongToFavorite and removeSongFromFavorite call hands one boolean
        // to the view, recorded in call order.
        window.attachView(states::add);
        window.getSongExist("a");
        window.addSongToFavorite(track("a"));
        window.getSongExist("a");
        // a song the rows add to the favourites counts too
        addSong("b", presenter.getCollectId(app.getString(R.string.collect_favorite), "tryout"));
        window.getSongExist("b");
        window.removeSongFromFavorite("a");
        window.getSongExist("a");
        // Trace: a not yet saved is false; the add is true; a is then true; b, added through the
        // rows, is true; the removal is false; a is then false.
        assertEquals(Arrays.asList(false, true, true, true, false, false), states);
        assertEquals(Arrays.asList("b"), videoIds(items(() -> presenter.getAllCollectItemlist(
                presenter.getCollectId(app.getString(R.string.collect_favorite), "tryout")))));
        // After signing in as u1, b is in the favourites of "tryout" and not in u1's, so the
        // seventh state is false.
        FirebaseAuth.signIn("u1", "Ann", null);
        window.getSongExist("b");
        assertEquals(false, states.get(6));
    }

    /**
     * Clears the error, runs the action and waits for a message; the message must name a UNIQUE
     * constraint and the title column.
     */
    private void assertTitleTaken(Runnable action) {
        view.error = null;
        action.run();
        waitFor(() -> view.error != null);
        // CollectDialog.Error / CollectListFragment's view
        assertTrue(view.error, view.error.contains("UNIQUE") && view.error.contains("title"));
    }

    /**
     * Saves one song row into list collectId and waits for the success count to rise by one, so
     * the next call starts after this write has finished.
     */
    private void addSong(String videoId, long collectId) {
        int done = view.successes;
        presenter.saveItemList("Song " + videoId, "Channel", videoId, "http://img/" + videoId, "", "", 0, collectId);
        waitFor(() -> view.successes == done + 1);
    }

    /**
     * Asks for the history list of "tryout" and returns its stream count; view.history is cleared
     * first so an earlier entity cannot be read.
     */
    private int historyCount() {
        view.history = null;
        presenter.getHistoryCount("my_history_playlist", "tryout");
        waitFor(() -> view.history != null);
        return (int) view.history.getStream_count();
    }

    /**
     * Clearing the field before running the action means the wait ends only on the reply to this
     * action; items below works the same way.
     */
    private List<CreatedCollectlistEntity> lists(Runnable action) {
        view.lists = null;
        action.run();
        waitFor(() -> view.lists != null);
        return view.lists;
    }

    private List<CollectListItemEntity> items(Runnable action) {
        view.items = null;
        action.run();
        waitFor(() -> view.items != null);
        return view.items;
    }

    private static List<String> titles(List<CreatedCollectlistEntity> lists) {
        List<String> titles = new ArrayList<>();
        for (CreatedCollectlistEntity entity : lists) {
            titles.add(entity.getTitle());
        }
        return titles;
    }

    private static List<String> videoIds(List<CollectListItemEntity> items) {
        List<String> ids = new ArrayList<>();
        for (CollectListItemEntity item : items) {
            ids.add(item.getVideoId());
        }
        return ids;
    }

    private static NormalPlaylistModel.ItemsBean song(String videoId) {
        return new Gson().fromJson("{snippet:{title:'Song',channelTitle:'Channel',resourceId:{videoId:'" + videoId
                + "'},thumbnails:{medium:{url:'http://img/" + videoId + "'}}}}", NormalPlaylistModel.ItemsBean.class);
    }

    /**
     * A queue entry whose title and URL follow the same id pattern that addSong uses.
     */
    private static CurrentPlayListModel track(String videoId) {
        CurrentPlayListModel model = new CurrentPlayListModel();
        model.setTitle("Song " + videoId);
        model.setChannelTitle("Channel");
        model.setVideoId(videoId);
        model.setUrl("http://img/" + videoId);
        return model;
    }

    /**
     * Keeps the last list, item list and history entity delivered, counts successes and keeps the
     * last error text; tests null a field and wait for it to be set again.
     */
    static class Lists implements CollectView {
        List<CreatedCollectlistEntity> lists;
        List<CollectListItemEntity> items;
        CreatedCollectlistEntity history;
        int successes;
        String error;

        public void getCreatedCollectList(List<CreatedCollectlistEntity> list) {
            lists = list;
        }

        public void getCollectItemList(List<CollectListItemEntity> list) {
            items = list;
        }

        public void getHistory(CreatedCollectlistEntity entity) {
            history = entity;
        }

        public void success() {
            successes++;
        }

        public void Error(String e) {
            error = e;
        }
    }

    /**
     * Records collect, cancel and error callbacks in order and ignores the playlist data
     * callbacks.
     */
    static class Playlist implements NormalPlaylistView, CommonPlaylistView {
        final List<String> events = new ArrayList<>();

        public void onGetPlaylist(NormalPlaylistModel model) {
        }

        public void onGetVideoList(CommenVideoListModel model) {
        }

        public void onCollected() {
            events.add("collected");
        }

        public void onCancelCollect() {
            events.add("cancel");
        }

        public void onError() {
            events.add("error");
        }
    }
}
