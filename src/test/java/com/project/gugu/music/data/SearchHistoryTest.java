/*
 * Checks that SearchPresenter persists search history and hot words so a new SearchPresenter on
 * the same app reads them back: nothing before any save, only the six newest queries listed newest
 * first, removal by position, and a saved hot-word list.
 */
package com.project.gugu.music.data;

import com.project.gugu.music.AppTest;
import com.project.gugu.music.service.presenter.SearchPresenter;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Search history and hot words of SearchPresenter, kept in the preferences. */
public class SearchHistoryTest extends AppTest {

    @Test
    public void historyKeepsTheSixNewestFirstAndHotWordsAreKept() {
        SearchPresenter presenter = new SearchPresenter(app);
        assertNull(presenter.readHistory());
        assertNull(presenter.readHotWord());
        for (int i = 1; i <= 7; i++) {
            presenter.saveHistory("word" + i);
        }
        assertEquals(Arrays.asList("word7", "word6", "word5", "word4", "word3", "word2"),
                new SearchPresenter(app).readHistory());

        // Index 1 removes word6, which leaves five entries, so index 5 is past the end and the
        // expected list shows that call changes nothing.
        presenter.deleteHistory(1);
        presenter.deleteHistory(5);
        assertEquals(Arrays.asList("word7", "word5", "word4", "word3", "word2"), presenter.readHistory());

        presenter.saveHotWord(Arrays.asList("pop", "rock"));
        assertEquals(Arrays.asList("pop", "rock"), new SearchPresenter(app).readHotWord());
    }
}
