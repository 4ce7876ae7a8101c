/*
 * Runs the search, playlist and song-list presenters against the test's MusicServer and records
 * what each hands to its view through Results. The search checks cover the parsed result fields
 * and how keys are chosen: from the app's GoogleApiKeyModel, or else by advancing an index into
 * the resource key arrays that wraps modulo 3. The playlist checks cover the per-playlist JSON
 * file in the cache dir and its expiry after NormalPlaylistPresenter.cacheTime, using ServerTest's
 * offline() so any new request fails. The song-list checks cover paging, an error for an unknown
 * list, and a reply served from the HTTP cache when no server or network is left.
 */
package com.project.gugu.music.data;

import android.net.ConnectivityManager;

import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.GoogleApiKeyModel;
import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.service.entity.SearchPlayListModel;
import com.project.gugu.music.service.entity.SearchVideoResultModel;
import com.project.gugu.music.service.presenter.CommomPlaylistPresenter;
import com.project.gugu.music.service.presenter.NormalPlaylistPresenter;
import com.project.gugu.music.service.presenter.SearchPresenter;
import com.project.gugu.music.service.view.CommonPlaylistView;
import com.project.gugu.music.service.view.NormalPlaylistView;
import com.project.gugu.music.service.view.SearchView;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import standin.server.MusicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** YouTube search and playlist items, with the key choice and the playlist file cache, and the server's song lists. */
public class YouTubeDataTest extends ServerTest {

    /**
     * One view shared by all three presenters: each callback keeps the latest model in its field,
     * so a test can poll for non-null, and errors counts onError calls, so a test can wait for an
     * exact number. The keyword and collect callbacks are not used here and do nothing.
     */
    static class Results implements SearchView, NormalPlaylistView, CommonPlaylistView {
        SearchVideoResultModel videos;
        SearchPlayListModel playlists;
        NormalPlaylistModel playlist;
        CommenVideoListModel songs;
        int errors;

        public void onSearchVideoForResult(SearchVideoResultModel model) {
            videos = model;
        }

        public void onSearchPlaylistForResult(SearchPlayListModel model) {
            playlists = model;
        }

        public void onGetPlaylist(NormalPlaylistModel model) {
            playlist = model;
        }

        public void onGetVideoList(CommenVideoListModel model) {
            songs = model;
        }

        public void onError() {
            errors++;
        }

        public void onSearchForKeyword(List<String> keywords) {
        }

        public void onCollected() {
        }

        public void onCancelCollect() {
        }
    }

    /**
     * Wraps the given strings as the key list of a KeysBean, for building a GoogleApiKeyModel by
     * hand.
     */
    private static GoogleApiKeyModel.KeysBean keys(String... keys) {
        GoogleApiKeyModel.KeysBean bean = new GoogleApiKeyModel.KeysBean();
        bean.setKeys(Arrays.asList(keys));
        return bean;
    }

    /**
     * Both searches run asynchronously, so the test waits for both models before checking; the
     * thumbnail URL comes back under the server's own base URL, and no error may have been
     * reported.
     */
    @Test
    public void searchFindsVideosAndPlaylistsByKeyword() {
        Results view = new Results();
        SearchPresenter presenter = new SearchPresenter(app);
        presenter.attachView(view);
        presenter.searchVideoForResult("morning light", "");
        presenter.searchPlaylistForResult("top 40", "");
        waitFor(() -> view.videos != null && view.playlists != null);

        assertEquals(1, view.videos.getItems().size());
        SearchVideoResultModel.ItemsBean video = view.videos.getItems().get(0);
        assertEquals("v01", video.getId().getVideoId());
        assertEquals("Morning Light (Official Video)", video.getSnippet().getTitle());
        assertEquals("Aurora Lane", video.getSnippet().getChannelTitle());
        assertEquals(SERVER.baseUrl() + "/img/v01.png", video.getSnippet().getThumbnails().getDefaultX().getUrl());
        assertEquals("PLsiTop40", view.playlists.getItems().get(0).getId().getPlaylistId());
        assertEquals(0, view.errors);
    }

    @Test
    public void searchKeysComeFromTheRemoteModelElseInTurnFromTheResourceArrays() {
        // The app's key model must have loaded first, so a late load cannot replace the models
        // this test sets below.
        waitFor(() -> app.getGoogleApiKeyModel() != null);
        Results view = new Results();
        SearchPresenter presenter = new SearchPresenter(app);
        presenter.attachView(view);
        // remote keys the server refuses: its errors reach the view
        GoogleApiKeyModel revoked = new GoogleApiKeyModel();
        revoked.setSearchVideo(keys("revoked-key"));
        revoked.setSearchPlaylist(keys("revoked-key"));
        app.setGoogleApiKeyModel(revoked);
        presenter.searchVideoForResult("light", "");
        presenter.searchPlaylistForResult("top", "");
        waitFor(() -> view.errors == 2);

        // no remote keys: the next key of each resource array, taken in turn
        app.setGoogleApiKeyModel(new GoogleApiKeyModel());
        // Indexes read before the fallback searches: each such search advances its own index by
        // one and wraps after 3, so 2 becomes 0.
        int videoIndex = app.getSearchVideoKeyIndex();
        int playlistIndex = app.getSearchPlaylistKeyIndex();
        presenter.searchVideoForResult("light", "");
        presenter.searchPlaylistForResult("top", "");
        waitFor(() -> view.videos != null && view.playlists != null);
        // Still 2: the keys from the resource arrays produced results, not errors.
        assertEquals(2, view.errors);
        assertEquals((videoIndex + 1) % 3, app.getSearchVideoKeyIndex());
        assertEquals((playlistIndex + 1) % 3, app.getSearchPlaylistKeyIndex());
    }

    @Test
    public void playlistItemsAreCachedPerPlaylistUntilCacheTime() throws Exception {
        Results view = new Results();
        NormalPlaylistPresenter presenter = new NormalPlaylistPresenter(app);
        presenter.attachView(view);
        // The first fetch goes to the server: all 8 items fit in one reply, so there is no
        // next-page token, and the reply is written to the playlist id plus .json in the cache
        // dir.
        presenter.getPlaylist("PLsiNew01", "");
        waitFor(() -> view.playlist != null);
        assertEquals(8, view.playlist.getItems().size());
        assertEquals("v41", view.playlist.getItems().get(0).getSnippet().getResourceId().getVideoId());
        assertNull(view.playlist.getNextPageToken());
        File file = new File(app.getCacheDir(), "PLsiNew01.json");
        assertTrue(file.exists());

        // fresh: served from the file at once, with no request
        offline();
        Results offlineView = new Results();
        presenter = new NormalPlaylistPresenter(app);
        presenter.attachView(offlineView);
        // No waitFor here: a fresh cache file is delivered before getPlaylist returns, while
        // offline() makes any request that was sent fail instead.
        presenter.getPlaylist("PLsiNew01", "");
        assertEquals(8, offlineView.playlist.getItems().size());
        // expired: fetched again
        assertTrue(file.setLastModified(System.currentTimeMillis() - NormalPlaylistPresenter.cacheTime - 60000));
        presenter.getPlaylist("PLsiNew01", "");
        // The refetch goes to the closed port, so exactly one error reaches the view.
        waitFor(() -> offlineView.errors > 0);
        assertEquals(1, offlineView.errors);
    }

    @Test
    public void songListsComeInPagesAndAnUnknownListIsAnError() throws Exception {
        Results view = new Results();
        CommomPlaylistPresenter presenter = new CommomPlaylistPresenter(app);
        presenter.attachView(view);
        // With 1 and 5 as the paging arguments the reply holds 5 songs, the first being v33.
        presenter.getPlaylist("fm01", 1, 5);
        waitFor(() -> view.songs != null);
        assertEquals(5, view.songs.getSongs().size());
        CommenVideoListModel.SongsBean song = view.songs.getSongs().get(0);
        assertEquals("v33", song.getSid());
        assertEquals("Shadows (Official Video)", song.getTitle());
        assertEquals("Glass Pilots", song.getChannelTitle());
        assertEquals(SERVER.baseUrl() + "/img/v33.png", song.getMedium().getUrl());

        // An id the server does not know ends in onError rather than an empty list.
        presenter.getPlaylist("no-such-list", 0, 20);
        waitFor(() -> view.errors == 1);

        // offline, a page fetched before comes from the HTTP cache
        MusicServer gone = MusicServer.start(0);
        serve(gone.baseUrl());
        Results cached = new Results();
        presenter = new CommomPlaylistPresenter(app);
        presenter.attachView(cached);
        presenter.getPlaylist("fm01", 1, 5);
        waitFor(() -> cached.songs != null);
        // With the server stopped and the active network cleared, the HTTP cache is the only
        // source left; songs is reset so the wait sees a new delivery.
        gone.stop();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        cached.songs = null;
        presenter.getPlaylist("fm01", 1, 5);
        // Waiting for either outcome lets an error fail the assertion below instead of ending in a
        // timeout.
        waitFor(() -> cached.songs != null || cached.errors > 0);
        assertEquals(5, cached.songs.getSongs().size());
    }
}
