/*
 * Drives DiscoveryPresenter through a recording DiscoveryView and checks what reaches it and when.
 * A cached home screen or artist list is delivered during the call itself. The network result or
 * error arrives later and is awaited with waitFor, and the fetched data is written back through
 * CacheManager. A search skips the cache both ways. After offline() a fetch fails, yet the cached
 * data still shows.
 */
package com.project.gugu.music.data;

import com.google.gson.Gson;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CommomPlaylistModel;
import com.project.gugu.music.service.entity.HomeScreenModel;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.service.entity.SingerModelNew;
import com.project.gugu.music.service.presenter.CacheManager;
import com.project.gugu.music.service.presenter.DiscoveryPresenter;
import com.project.gugu.music.service.view.DiscoveryView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home data of DiscoveryPresenter: banners, home buttons, hot songs and artists, with their caches. */
public class HomeDataTest extends ServerTest {

    /**
     * Records what the presenter delivers: the last banners, buttons and hot-song data, every
     * artist model in order, and counts of banner deliveries and errors; the callbacks these tests
     * do not use do nothing.
     */
    static class Home implements DiscoveryView {
        List<HomeScreenModel.DataBean.BannerBean> banners;
        List<HomeScreenModel.DataBean.HomeButtonsBean> buttons;
        HomeScreenModel.DataBean hot;
        /**
         * Counts how many times a home screen was shown, since each showing delivers banners.
         */
        int homeCalls;
        List<SingerModelNew> singers = new ArrayList<>();
        int errors;

        public void onBannerResultNew(List<HomeScreenModel.DataBean.BannerBean> bannerList) {
            banners = bannerList;
            homeCalls++;
        }

        public void onHomeScreenButtons(List<HomeScreenModel.DataBean.HomeButtonsBean> homeButtonsList) {
            buttons = homeButtonsList;
        }

        public void onHotSongsResult(HomeScreenModel.DataBean data) {
            hot = data;
        }

        public void onSingerResultNew(SingerModelNew singerModel) {
            singers.add(singerModel);
        }

        public void onError() {
            errors++;
        }

        public void onSingerResult(SingerModel singerModel) {
        }

        public void onRankResult(RankModel rankModel) {
        }

        public void onRankListResult(CommenVideoListModel videoList) {
        }

        public void onPlaylistResult(CommomPlaylistModel playlistModel) {
        }
    }

    private DiscoveryPresenter presenter(Home view) {
        DiscoveryPresenter presenter = new DiscoveryPresenter(app);
        presenter.attachView(view);
        return presenter;
    }

    private static int hotSongs(HomeScreenModel model) {
        // Returns -1 when there is no cached model or it has no hot-song list, which keeps those
        // cases apart from an empty list; the model stored in the second test has no hot songs.
        List<?> list = model == null ? null : model.getData().getHotSongsLists();
        return list == null ? -1 : list.size();
    }

    @Test
    public void homeScreenComesFromTheServerAndIsCached() {
        Home view = new Home();
        presenter(view).getHomeScreenItems(0);
        // With an empty cache, nothing reaches the view during the call itself.
        assertNull(view.banners);
        // Waits on the hot songs; the asserts that follow expect the banners and buttons to have
        // arrived by then as well.
        waitFor(() -> view.hot != null);

        assertEquals(4, view.banners.size());
        assertEquals("Stand-in Top 40", view.banners.get(0).getArtistName());
        assertEquals("PLsiTop40", view.banners.get(0).getPlaylistId());
        // Cover URLs point at the server's /img/ path.
        assertTrue(view.banners.get(0).getCoverUrl().startsWith(SERVER.baseUrl() + "/img/"));
        assertEquals(3, view.buttons.size());
        assertEquals(6, view.hot.getHotSongsLists().size());
        assertEquals("Pop Hits Today", view.hot.getHotSongsLists().get(0).getPlaylistTitle());
        assertEquals(1, view.hot.getHasMore());
        CacheManager cache = new CacheManager(app);
        // The cache is written in the background, so the test waits until it holds the six hot
        // songs.
        waitFor(() -> hotSongs(cache.getHomeScreenModel()) == 6);
    }

    @Test
    public void cachedHomeScreenIsShownFirstAndRewrittenByTheFetch() throws Exception {
        CacheManager cache = new CacheManager(app);
        // Gson reads this JSON with unquoted names leniently; the model has one banner and no hot
        // songs.
        cache.storeHomeScreenModel(new Gson().fromJson(
                "{data:{banners:[{artistName:'old'}],homeButtons:[]}}", HomeScreenModel.class));
        waitFor(() -> cache.getHomeScreenModel() != null);

        Home view = new Home();
        presenter(view).getHomeScreenItems(0);
        // The cached banner reaches the view during the call, before any fetch completes.
        assertEquals("old", view.banners.get(0).getArtistName());
        // the fresh model replaces the cache but is not shown a second time
        waitFor(() -> hotSongs(cache.getHomeScreenModel()) == 6);
        // The cache holds six hot songs by now, yet homeCalls is still 1, so the fetched model was
        // stored without a second delivery.
        assertEquals(1, view.homeCalls);

        // a failed fetch still shows the cache, and the error reaches the view
        offline();
        Home offlineView = new Home();
        presenter(offlineView).getHomeScreenItems(0);
        // The cache written by the fetch above is shown at once; the failure is then counted as
        // one error.
        assertEquals(6, offlineView.hot.getHotSongsLists().size());
        waitFor(() -> offlineView.errors == 1);
    }

    @Test
    public void artistsAreCachedButASearchKeyBypassesTheCache() throws Exception {
        Home view = new Home();
        DiscoveryPresenter presenter = presenter(view);
        // A null search key asks for the full artist list, which is then cached.
        presenter.getSingerResult(-1, null);
        waitFor(() -> view.singers.size() == 1);
        List<SingerModelNew.DataBean.ArtistsBean> artists = view.singers.get(0).getData().getArtists();
        assertEquals(26, artists.size());
        assertEquals("Aurora Lane", artists.get(0).getName());
        assertEquals("UUaurora", artists.get(0).getPlaylistId());
        CacheManager cache = new CacheManager(app);
        waitFor(() -> cache.getSingerModel() != null);

        // a search shows neither the cached list nor caches its own result
        view.singers.clear();
        presenter.getSingerResult(-1, "basalt");
        // The search delivers nothing during the call, unlike a request without a key when a cache
        // is present.
        assertTrue(view.singers.isEmpty());
        waitFor(() -> view.singers.size() == 1);
        assertEquals("Basalt Kings", view.singers.get(0).getData().getArtists().get(0).getName());
        assertEquals(1, view.singers.get(0).getData().getArtists().size());

        offline();
        Home offlineView = new Home();
        // Offline, the cached list of 26 shows at once; the failure then adds an error but no
        // second delivery.
        presenter(offlineView).getSingerResult(-1, null);
        assertEquals(26, offlineView.singers.get(0).getData().getArtists().size());
        waitFor(() -> offlineView.errors == 1);
        assertEquals(1, offlineView.singers.size());
        // The search result did not replace the cached full list.
        assertEquals(26, cache.getSingerModel().getData().getArtists().size());
    }
}
