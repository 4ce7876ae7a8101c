/*
 * Checks the app's use of the Firebase Realtime Database, including hot words, the search API keys
 * and the client config flags and ad ids. Each test works against the seeded database, writes
 * through FireBaseHelper or a reference, and lets queued callbacks run with idle or waitFor.
 * Several checks show that start-up reads are one-shot listeners: a later write does not reach
 * them and needs a fresh read. The read helper gets the current value at a path without relying on
 * the app's listeners.
 */
package com.project.gugu.music.remote;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.project.gugu.music.AppTest;
import com.project.gugu.music.service.entity.GoogleApiKeyModel;
import com.project.gugu.music.service.entity.SearchPlayListModel;
import com.project.gugu.music.service.entity.SearchVideoResultModel;
import com.project.gugu.music.service.firebase.FireBaseHelper;
import com.project.gugu.music.service.presenter.SearchPresenter;
import com.project.gugu.music.service.view.SearchView;
import com.project.gugu.music.ui.adapter.HotWordAdapter;
import com.project.gugu.music.utils.PreferencesUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Hot words, API keys, config and feedback, read from and written to the Realtime Database seed. */
public class RemoteDataTest extends AppTest {

    @Test
    public void hotWordsAreTheFirst13ByValueSavedAndFetchedOnce() {
        List<String> words = new ArrayList<>();
        HotWordAdapter adapter = new HotWordAdapter(app, words, new RecyclerView(app));
        // Counts adapter refreshes. A one-element array lets the anonymous observer change the
        // count.
        int[] refreshes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        SearchPresenter presenter = new SearchPresenter(app);
        // The presenter fills the given list and notifies the adapter once the database reply
        // arrives. The wait ends on that first refresh.
        presenter.getHotWordFromFirebase(words, adapter);
        waitFor(() -> refreshes[0] == 1);
        assertEquals(Arrays.asList("pop", "rock", "jazz", "lofi", "piano", "workout", "chill", "hip hop",
                "classical", "edm", "acoustic", "relax", "study"), words);
        // The fetched words are also saved, so readHotWord returns the same 13 in order.
        assertEquals(words, presenter.readHotWord());
        // a search lowers a listed count; the one-shot listener has been removed and hears nothing
        FireBaseHelper.updateHotWordCount("study");
        idle();
        assertEquals(2147483628L, read("uat/keyword/study"));
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void hotWordCountTransactionOnExistingAndAbsentKey() {
        FireBaseHelper.updateHotWordCount("pop");
        FireBaseHelper.updateHotWordCount("new word");
        // An existing key is lowered by one. Read back, pop holds 2147483526, 121 below
        // Integer.MAX_VALUE. A key not yet stored is created with Integer.MAX_VALUE.
        assertEquals(2147483526L, read("uat/keyword/pop"));
        assertEquals((long) Integer.MAX_VALUE, read("uat/keyword/new word"));
    }

    @Test
    public void apiKeysReadAtStartAreUsedBySearches() {
        // The keys are read during application start-up, so the test waits until the model has
        // arrived.
        waitFor(() -> app.getGoogleApiKeyModel() != null);
        GoogleApiKeyModel keys = app.getGoogleApiKeyModel();
        assertEquals(Arrays.asList("standin-key-1", "standin-key-2", "standin-key-3"),
                keys.getSearchVideo().getKeys());
        // Slot 0 counts video results and slot 1 counts errors. The array lets the anonymous view
        // update them.
        int[] results = {0, 0};
        SearchPresenter presenter = new SearchPresenter(app);
        presenter.attachView(new SearchView() {
            @Override
            public void onSearchForKeyword(List<String> keywords) {
            }

            @Override
            public void onSearchVideoForResult(SearchVideoResultModel model) {
                results[0]++;
            }

            @Override
            public void onSearchPlaylistForResult(SearchPlayListModel model) {
            }

            @Override
            public void onError() {
                results[1]++;
            }
        });
        // The search uses the keys read at start, and one result arrives.
        presenter.searchVideoForResult("pop", "");
        waitFor(() -> results[0] == 1);

        // a key the server refuses: the start's one-shot listener does not hear it, a new read does
        FireBaseHelper.getReference().child("uat/youtubeAPI/searchVideo/keys")
                .setValue(Collections.singletonList("revoked-key"));
        idle();
        // The same model object is still held because the start-up read was one-shot.
        assertSame(keys, app.getGoogleApiKeyModel());
        FireBaseHelper.getApiKey();
        // A fresh getApiKey read replaces the model with one holding the refused key. The next
        // search then reports an error and no second result.
        waitFor(() -> app.getGoogleApiKeyModel() != keys);
        presenter.searchVideoForResult("pop", "");
        waitFor(() -> results[1] == 1);
        assertEquals(1, results[0]);
    }

    @Test
    public void configSetsFlagsAndAdIds() {
        // Both ad ids have already been copied into preferences from the config read at start.
        assertEquals("standin-banner", PreferencesUtils.getString(app, "ad_banner_id", ""));
        assertEquals("standin-interstitial", PreferencesUtils.getString(app, "ad_activity_id", ""));
        DatabaseReference config = FireBaseHelper.getReference().child("public/clients/com_liuliuda_musicfm");
        // With the config node cleared, isAdEnable keeps its true value.
        config.setValue(null);
        idle();
        assertTrue(app.isAdEnable);

        Map<String, Object> values = new HashMap<>();
        values.put("ad_impression_interval", 30);
        values.put("bb_enable", false);
        values.put("show_version_check", false);
        values.put("ad_enable", false);
        values.put("ad_banner_id", "banner-2");
        values.put("ad_activity_id", "interstitial-2");
        config.setValue(values);
        idle();
        // Firebase returns whole numbers as Long, so the interval of 30 is compared as 30L.
        // bb_enable false turns background play off.
        assertEquals(30L, app.adInterval);
        assertFalse(app.isBackgroundPlay);
        assertFalse(app.isShowVersionCheck);
        assertFalse(app.isAdEnable);
        assertEquals("banner-2", PreferencesUtils.getString(app, "ad_banner_id", ""));
        assertEquals("interstitial-2", PreferencesUtils.getString(app, "ad_activity_id", ""));
    }

    /** The value now at a path, read once through a listener of the test's own. */
    private static Object read(String path) {
        // Slot 0 holds the value, which may be null. Slot 1 is set once a snapshot has arrived, so
        // a missing node still ends the wait.
        Object[] value = {null, null};
        DatabaseReference reference = FireBaseHelper.getReference().child(path);
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
                value[1] = true;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        reference.addValueEventListener(listener);
        waitFor(() -> value[1] != null);
        // The listener is removed after one reply, so it does not keep firing in later steps.
        reference.removeEventListener(listener);
        return value[0];
    }
}
