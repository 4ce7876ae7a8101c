/*
 * Checks the genre grid in two hosts and the latest-playlists grid on the main screen. The first
 * test taps a genre in MainActivity's grid and follows the CommonActivity1 that opens to the
 * genre's playlists. It then opens the same grid inside CommonActivity, where a tap swaps in
 * CategoryAlbumFragment instead of starting an activity. The second test pages the latest grid to
 * its end, opens a playlist, comes back and refreshes, checking that refresh returns to the first
 * page and that paging restarts from there.
 */
package com.project.gugu.music.screens;

import android.content.Intent;
import android.view.View;

import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.CommonActivity1;
import com.project.gugu.music.ui.activity.MainActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.fragment.CategoryAlbumFragment;
import com.project.gugu.music.ui.fragment.CategoryFragment;
import com.project.gugu.music.ui.fragment.RecommendationsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 5 and 6: the genre grid and a genre's playlists; the latest grid. */
public class GenresLatestTest extends ScreenTest {

    @Test
    public void genreOpensItsPlaylistsWhichOpenAPlaylist() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = fragment(main, CategoryFragment.class).getView();
        waitFor(() -> count(root.findViewById(R.id.recyclerView)) == 9); // Latino is offered in other countries only
        View grid = root.findViewById(R.id.recyclerView);
        // Row 0 is Pop and row 1 is Rock; the genre screen's title shows the name of the tapped
        // genre.
        assertEquals("Pop", text(row(grid, 0), R.id.text_playlist_name));
        tap(row(grid, 1));
        // follow checks that CommonActivity1 was asked for and builds it from that same intent, so
        // the genre's extras reach it.
        CommonActivity1 genre = follow(CommonActivity1.class);
        assertEquals("Rock", text(genre.findViewById(android.R.id.content), R.id.tv_title));
        View playlists = genre.findViewById(R.id.recyclerView);
        waitFor(() -> count(playlists) == 2);
        tap(row(playlists, 1));
        assertEquals("PLsiRock02", started(PlaylistActivity.class).getStringExtra("playlistId"));

        // Home's "popular" opens the genre list in CommonActivity, where a genre opens in place.
        CommonActivity popular = Robolectric.buildActivity(CommonActivity.class,
                new Intent(app, CommonActivity.class).putExtra("fragmentType", 12)).setup().get();
        waitFor(() -> count(popular.findViewById(R.id.recyclerView)) == 9);
        View genres = popular.findViewById(R.id.recyclerView);
        tap(row(genres, 0));
        // Here the genre opens in place, so the test waits for the fragment's view instead of
        // reading a started intent.
        waitFor(() -> fragment(popular, CategoryAlbumFragment.class).getView() != null);
        View pop = fragment(popular, CategoryAlbumFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> count(pop) == 2);
    }

    @Test
    public void latestShowsPagesRefreshesAndOpens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecommendationsFragment latest = fragment(controller.get(), RecommendationsFragment.class);
        View grid = latest.getView().findViewById(R.id.recycler_view);
        // Pages of 6: 6 rows, then 12, then a last partial page of 1 for 13; the third load-more
        // finds nothing.
        waitFor(() -> count(grid) == 6);
        latest.onLoadMore(); // what the list calls on reaching its end
        waitFor(() -> count(grid) == 12);
        latest.onLoadMore();
        waitFor(() -> count(grid) == 13);
        latest.onLoadMore(); // the server said there is no more
        idle();
        assertTrue(saysNoMore(grid));
        // Row 12 is the only row of the last page, the playlist PLsiChill01.
        tap(row(grid, 12));
        assertEquals("PLsiChill01", started(PlaylistActivity.class).getStringExtra("playlistId"));

        controller.pause().stop().restart().start().resume(); // back from the playlist
        // Refresh replaces the 13 rows with the first page of 6 rather than adding to them, and
        // paging then resumes from page two, back to 12.
        latest.onRefresh();
        waitFor(() -> count(grid) == 6);
        assertEquals("Pop Throwbacks", text(row(grid, 5), R.id.text_playlist_name));
        latest.onLoadMore();
        waitFor(() -> count(grid) == 12);
    }
}
