/*
 * Drives the artist screen of CommonActivity, started with the extra the search icon sends, then
 * the keyword results screen that its search button asks for, and last a keyword that does find
 * playlists. Each activity is built through Robolectric, taps re-arm the debounced click
 * listeners, and row counts come straight from the adapters. waitFor polls until the server's
 * answers land. The keyword intent the app asked to start is read back with started and then
 * opened again, so the same test also checks the screen it leads to.
 */
package com.project.gugu.music.screens;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.fragment.CheckMorePlaylistFragment;
import com.project.gugu.music.ui.fragment.CheckMoreVideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 8: the artist list, its filter and Cancel, and the YouTube search for a name not in it. */
public class ArtistsTest extends ScreenTest {

    /**
     * setup runs create, start, resume and visible, so the returned activity has its views and
     * fragments in place; the fragmentType extra picks which fragment it shows.
     */
    private CommonActivity open(Intent intent) {
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    @Test
    public void artistListFiltersOpensAndSearches() {
        // as the search icon of MainActivity opens it
        CommonActivity artists = open(new Intent(app, CommonActivity.class).putExtra("fragmentType", 3));
        View list = artists.findViewById(R.id.recycler_view);
        EditText search = artists.findViewById(R.id.editextSearchSinger);
        // The full list has 26 artists, and filtering starts only once they are all loaded, or the
        // count would read an empty adapter.
        waitFor(() -> count(list) == 26);
        // The filter ignores case: upper-case LANE still finds the one artist, Aurora Lane.
        search.setText("LANE");
        assertEquals(1, count(list));
        tap(row(list, 0));
        Intent artist = started(PlaylistActivity.class);
        assertEquals("UUaurora", artist.getStringExtra("playlistId"));
        assertEquals("Aurora Lane", artist.getStringExtra("title"));

        // A word that no artist name holds empties the list, and in that state the search icon
        // hands the word on to a keyword search.
        search.setText("Official");
        assertEquals(0, count(list));
        tap(artists.findViewById(R.id.imageViewSearch));
        Intent keyword = started(CommonActivity.class);
        assertEquals(4, keyword.getIntExtra("fragmentType", 0));
        assertEquals("Official", keyword.getStringExtra("singerName"));
        tap(artists.findViewById(R.id.textViewCancel)); // clears the search
        assertEquals("", search.getText().toString());
        waitFor(() -> count(list) == 26);
        // With no match, Cancel only empties the field and brings back all 26 artists, so the
        // activity must not be finishing here.
        assertFalse(artists.isFinishing());
        search.setText("Offic");
        search.setText("LANE"); // a match again: Cancel closes
        tap(artists.findViewById(R.id.textViewCancel));
        assertTrue(artists.isFinishing());

        // Reopens the captured keyword intent, fragmentType 4 with singerName Official, as the
        // real start would.
        CommonActivity results = open(keyword);
        View videos = fragment(results, CheckMoreVideoFragment.class).getView().findViewById(R.id.recycler_view);
        // Video results page by 20: the first page fills 20 rows, the next adds only 4, for 24 in
        // all.
        waitFor(() -> count(videos) == 20);
        assertEquals("Morning Light (Official Video)", text(row(videos, 0), R.id.text_title));
        fragment(results, CheckMoreVideoFragment.class).onLoadMore(); // what the list calls at its end
        waitFor(() -> count(videos) == 24);
        fragment(results, CheckMoreVideoFragment.class).onLoadMore(); // the server gave no next page
        // No row is added here, so there is nothing to poll for; running the looper is enough
        // before the footer is read.
        idle();
        assertTrue(saysNoMore(videos));
        assertEquals(24, count(videos));
        // no playlist holds the word: the playlists tab shows the empty layout
        View playlistsTab = fragment(results, CheckMorePlaylistFragment.class).getView();
        // A TabLayout's first child is its strip of tab views, so child 1 is the second tab, the
        // playlist results.
        ViewGroup tabs = (ViewGroup) ((TabLayout) results.findViewById(R.id.tab)).getChildAt(0);
        tap(tabs.getChildAt(1));
        waitFor(() -> shown(playlistsTab, R.id.ll_empty));

        // A keyword that does find playlists: Rock gives 2, and a further load-more adds none,
        // leaving 2.
        CommonActivity rock = open(new Intent(app, CommonActivity.class).putExtra("fragmentType", 4).putExtra("singerName", "Rock"));
        CheckMorePlaylistFragment tab = fragment(rock, CheckMorePlaylistFragment.class);
        View playlists = tab.getView().findViewById(R.id.recycler_view);
        waitFor(() -> count(playlists) == 2);
        tab.onLoadMore();
        idle();
        assertEquals(2, count(playlists));
        // Row 1 is the second playlist, and its id is what PlaylistActivity receives.
        tap(row(playlists, 1));
        assertEquals("PLsiRock02", started(PlaylistActivity.class).getStringExtra("playlistId"));
    }
}
