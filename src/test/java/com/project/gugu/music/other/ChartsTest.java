/*
 * Hosts each chart fragment through ScreenHost and drives it as a user would: it waits for the
 * list to fill, refreshes, scrolls to the end to load more rows, and taps a row. A tap must start
 * that row's video and give the player a queue as long as the list that is shown.
 */
package com.project.gugu.music.other;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.project.gugu.music.ui.fragment.MusicFragment;
import com.project.gugu.music.ui.fragment.PlaylistFragment;
import com.project.gugu.music.ui.fragment.WeekTopFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 4, the charts: each lists its songs, refreshes, pages where it does and plays a tapped song. */
public class ChartsTest extends ScreenHost {

    /**
     * The fragment the helpers act on; each test replaces it when it hosts another chart.
     */
    private Fragment chart;

    /** Rows of the chart's list, or -1 while a status layout takes its place. */
    private int rows() {
        SwipeMenuRecyclerView list = chart.getView().findViewById(R.id.recycler_view);
        return list == null ? -1 : list.getOriginAdapter().getItemCount();
    }

    private SwipeMenuRecyclerView list() {
        return chart.getView().findViewById(R.id.recycler_view);
    }

    /** Scrolls to the end of the list, which asks for the next page where there is one. */
    private void scrollToEnd() {
        // run(3000) gives the smooth scroll and any page request time to finish.
        list().smoothScrollToPosition(list().getAdapter().getItemCount() - 1);
        run(3000);
    }

    private void refresh() {
        SwipeRefreshLayout layout = chart.getView().findViewById(R.id.refresh_layout);
        // Turns the spinner on and calls the fragment's listener directly, as a swipe would, then
        // waits until the fragment turns the spinner off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) chart).onRefresh();
        until(() -> !layout.isRefreshing());
    }

    private void tapPlays(int row, String videoId) {
        // Scrolling first ensures the row is laid out and has a view holder that can be clicked.
        list().scrollToPosition(row);
        run(100);
        list().findViewHolderForAdapterPosition(row).itemView.performClick();
        until(() -> videoId.equals(playing()));
        assertEquals(app.getBinder().getPlaylist().size(), rows());
    }

    @Test
    public void hotAndNewTopsListRefreshPageAndPlay() {
        chart = host(MusicFragment.getInstance(MusicFragment.HOT_TOP));
        until(() -> rows() == 25);
        tapPlays(0, "v01"); // v20, further down and not yet shown, came without thumbnails
        scrollToEnd();
        // The end scroll adds 5 rows to the first 25, making 30, and the refresh goes back to the
        // first 25.
        until(() -> rows() == 30);
        refresh();
        assertEquals(25, rows());
        tapPlays(24, "v25");

        chart = host(MusicFragment.getInstance(MusicFragment.NEW_TOP));
        until(() -> rows() == 8);
        tapPlays(0, "v41");
    }

    @Test
    public void playlistListsRefreshesPagesAndPlays() {
        chart = host(PlaylistFragment.getInstance("PLsiTop40"));
        until(() -> rows() == 25);
        tapPlays(0, "v01");
        scrollToEnd();
        // The end scroll adds 15 rows to the first 25, making 40.
        until(() -> rows() == 40);
        tapPlays(39, "v40");
        refresh();
        until(() -> rows() == 25);
    }

    @Test
    public void weekTopListsTwentyRefreshesAndPlays() {
        chart = host(WeekTopFragment.getInstance());
        until(() -> rows() == 20);
        refresh();
        scrollToEnd();
        // This chart has no further page: the end scroll leaves 20 rows and no refresh running.
        assertEquals(20, rows());
        assertFalse(((SwipeRefreshLayout) chart.getView().findViewById(R.id.refresh_layout)).isRefreshing());
        tapPlays(5, "v06");
    }
}
