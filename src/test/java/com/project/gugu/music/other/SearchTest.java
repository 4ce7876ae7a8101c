/*
 * Hosts the search screen and follows a typed keyword and a tapped hot word through to the
 * results. Each search shows two child pages, videos and playlists, and the helpers read their row
 * counts from the child fragment manager. The test also checks the value stored at each keyword's
 * database path, a pull to refresh, and that the history lists the newest keyword first and can
 * delete it.
 */
package com.project.gugu.music.other;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.ui.fragment.CheckMoreVideoFragment;
import com.project.gugu.music.ui.fragment.SearchFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;

/** Job 5, search: hot words and history, a typed keyword or a word searched, history deleted. */
public class SearchTest extends ScreenHost {

    /**
     * Set when the test hosts the screen; every page helper reads its child fragments.
     */
    private SearchFragment search;

    /** The video (true) or playlist result page. */
    private BaseFragment<?, ?> pageFragment(boolean videos) {
        for (Fragment page : search.getChildFragmentManager().getFragments()) {
            // The video page is the CheckMoreVideoFragment and the playlist page is the other one;
            // a page with no view yet is skipped.
            if (page instanceof CheckMoreVideoFragment == videos && page.getView() != null) {
                return (BaseFragment<?, ?>) page;
            }
        }
        return null;
    }

    /** The view of the video (true) or playlist result page. */
    private View page(boolean videos) {
        return pageFragment(videos) == null ? null : pageFragment(videos).getView();
    }

    /** Result rows of a page, or -1 while a status layout shows. */
    private int results(boolean videos) {
        // The list is missing while the page shows a status layout, so -1 is returned instead of a
        // count.
        SwipeMenuRecyclerView list = page(videos) == null ? null : page(videos).findViewById(R.id.recycler_view);
        return list == null ? -1 : list.getOriginAdapter().getItemCount();
    }

    private String history(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.history_content)).getText().toString();
    }

    @Test
    public void hotWordsHistoryKeywordAndWordSearchesDelete() {
        search = host(new SearchFragment());
        View view = search.getView();
        RecyclerView words = view.findViewById(R.id.hot_word_recycler_view);
        RecyclerView histories = view.findViewById(R.id.history_recycler_view);
        EditText box = view.findViewById(R.id.edit_search);
        // Waits for all 13 hot words to arrive and for more than one of them to be laid out.
        until(() -> words.getAdapter().getItemCount() == 13 && words.getChildCount() > 1);
        assertEquals("pop", ((TextView) words.getChildAt(0)).getText().toString());

        box.setText("road");
        // The search action swaps the word panel for the result panel.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, view.findViewById(R.id.layout_words).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_result).getVisibility());
        // "road" gives 3 videos and 1 playlist.
        until(() -> results(true) == 3 && results(false) == 1);
        pageFragment(true).onLoadMore(); // what each list calls at its end: there is no next page
        pageFragment(false).onLoadMore();
        assertEquals(Integer.MAX_VALUE, ((Number) firebase("uat/keyword/road")).longValue());

        // Clearing the box brings the word panel back, with the keyword searched at the top of the
        // history.
        box.setText("");
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_words).getVisibility());
        until(() -> histories.getChildCount() == 1);
        assertEquals("road", history(histories, 0));

        // Tapping the second hot word puts "rock" in the box and searches it. The playlist page
        // gets 2 rows and the video page shows its empty layout.
        words.getChildAt(1).performClick();
        assertEquals("rock", box.getText().toString());
        until(() -> results(false) == 2 && page(true).findViewById(R.id.ll_empty) != null);
        assertEquals(2147483552L - 1, ((Number) firebase("uat/keyword/rock")).longValue());
        SwipeRefreshLayout pull = page(false).findViewById(R.id.refresh_layout);
        pull.setRefreshing(true); // a pull refreshes the keyword searched last
        // The refresh ends by clearing the spinner and repeats the "rock" search, so the count
        // stays at 2.
        pageFragment(false).onRefresh();
        until(() -> !pull.isRefreshing());
        assertEquals(2, results(false));

        box.setText("");
        until(() -> histories.getChildCount() == 2);
        assertEquals("rock", history(histories, 0));
        // Deleting the top row, "rock", leaves only "road".
        histories.getChildAt(0).findViewById(R.id.img_delete).performClick();
        until(() -> histories.getChildCount() == 1);
        assertEquals("road", history(histories, 0));
    }
}
