/*
 * Loads MainActivity's Home tab and checks what DiscoveryFragment shows: six hot playlists, 24
 * singers, a four-page banner and three labelled buttons. Taps on each part are read back as
 * intents for PlaylistActivity or CommonActivity. The hot list is then paged to its end and
 * refreshed. Last, a singer result is fed directly through the fragment's presenter.
 */
package com.project.gugu.music.screens;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.project.gugu.music.service.entity.SingerModelNew;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.MainActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.fragment.DiscoveryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: the Home tab shows the server's data, pages, refreshes and opens playlists. */
public class HomeTest extends ScreenTest {

    @Test
    public void homeShowsPagesRefreshesAndOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoveryFragment home = fragment(main, DiscoveryFragment.class);
        View v = home.getView();
        View hot = v.findViewById(R.id.recycler_view);
        ViewGroup singers = v.findViewById(R.id.linearLayoutSingers);
        // The hot list and the singer row fill from separate answers, so the wait holds until both
        // have arrived.
        waitFor(() -> count(hot) == 6 && singers.getChildCount() == 24);
        // The indicator has one dot per banner page, four here.
        assertEquals(4, ((ViewGroup) v.findViewById(R.id.indicator_layout)).getChildCount());
        assertEquals(Arrays.asList("Stand-in Top 40", "Pop Hits Today", "New This Week"), Arrays.asList(
                text(v, R.id.rank_layout), text(v, R.id.hot_layout), text(v, R.id.new_layout)));

        tap(v.findViewById(R.id.hot_layout));
        assertEquals("PLsiPop01", started(PlaylistActivity.class).getStringExtra("playlistId"));
        tap(singers.getChildAt(0));
        Intent artist = started(PlaylistActivity.class);
        assertEquals("UUaurora", artist.getStringExtra("playlistId"));
        assertEquals("Aurora Lane", artist.getStringExtra("title"));
        tap(row(hot, 1));
        assertEquals("PLsiRock01", started(PlaylistActivity.class).getStringExtra("playlistId"));
        // The banner's first child is its ViewPager; the assertion accepts any of the four banner
        // playlists, so it doesn't depend on which page the pager put at child 0.
        ViewPager banner = (ViewPager) ((ViewGroup) v.findViewById(R.id.banner)).getChildAt(0);
        tap(banner.getChildAt(0));
        assertTrue(Arrays.asList("PLsiTop40", "PLsiNew01", "PLsiDance01", "PLsiChill01")
                .contains(started(PlaylistActivity.class).getStringExtra("playlistId")));
        tap(v.findViewById(R.id.check_more));
        // check_more sends fragmentType 3, the same as the search icon, which opens the artist
        // list; popular sends 12, the genre list.
        assertEquals(3, started(CommonActivity.class).getIntExtra("fragmentType", 0));
        tap(v.findViewById(R.id.popular_layout));
        assertEquals(12, started(CommonActivity.class).getIntExtra("fragmentType", 0));

        home.onLoadMore(); // what the list calls on reaching its end
        // Pages of 6: 12 rows after one more page, then 14 after a last partial page of 2.
        waitFor(() -> count(hot) == 12);
        home.onLoadMore();
        waitFor(() -> count(hot) == 14);
        home.onLoadMore(); // the server said there is no more
        idle();
        assertTrue(saysNoMore(hot));
        assertEquals(14, count(hot));

        home.onRefresh();
        waitFor(() -> count(hot) == 6);
        assertEquals("Chill Evening", text(row(hot, 5), R.id.text_playlist_name));
        // Refresh reloads the hot list but leaves the 24 singers as they were.
        assertEquals(24, singers.getChildCount());
        // Calling the view callback with a single artist shows that the singer row is rebuilt to
        // the size of the result rather than keeping its old rows.
        home.getPresenter().getView().onSingerResultNew(new Gson().fromJson(
                "{\"data\":{\"artists\":[{\"name\":\"Solo\"}]}}", SingerModelNew.class)); // fewer than 24
        assertEquals(1, singers.getChildCount());
    }
}
