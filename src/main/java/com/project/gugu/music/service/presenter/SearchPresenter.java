/*
 * Runs YouTube video and playlist searches for a SearchView, and keeps the search history and hot
 * words as JSON strings in preferences. Each search picks an API key and builds the query map. It
 * then subscribes a subscriber that drops null entries and hands the result to the view on the
 * main thread. History is a most-recent-first list of six or fewer entries, rewritten in full on
 * each change. Hot words are loaded from Firebase, saved, and shown through the caller's adapter.
 */
package com.project.gugu.music.service.presenter;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.entity.GoogleApiKeyModel;
import com.project.gugu.music.service.entity.SearchPlayListModel;
import com.project.gugu.music.service.entity.SearchVideoResultModel;
import com.project.gugu.music.service.firebase.FireBaseHelper;
import com.project.gugu.music.service.view.SearchView;
import com.project.gugu.music.ui.adapter.HotWordAdapter;
import com.project.gugu.music.utils.PreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tubevideo.freemusic.player.R;

public class SearchPresenter extends BasePresenter<SearchView> {

    /**
     * Shared Gson instance used to read and write the history and hot-word preference strings.
     */
    private Gson        gson;
    private Context     mContext;
    /**
     * Last chosen keys. They start as the default key and keep their value when the app has no key
     * model, so a search then reuses the previous key.
     */
    private String      searchPlaylistKey = null;
    private String      searchVideoKey = null;
    public SearchPresenter(Context context) {
        super(context);
        mContext    = context;
        gson        = new Gson();
        searchPlaylistKey = context.getString(R.string.defaultYoutubeAPIKey);
        searchVideoKey = context.getString(R.string.defaultYoutubeAPIKey);
    }

    public void searchVideoForResult(String key, String token) {
        if (MyApplication.getInstance().getGoogleApiKeyModel() != null) {
            GoogleApiKeyModel apiKeys = MyApplication.getInstance().getGoogleApiKeyModel();
            // When the remote model has no searchVideo keys, the index kept by MyApplication
            // selects from the searchVideoKeys resource array. It must be below that array's
            // length, or the lookup throws ArrayIndexOutOfBoundsException.
            int idx = MyApplication.getInstance().getSearchVideoKeyIndex();
            List<String> list = null;
            if (apiKeys != null) {
                if (apiKeys.getSearchVideo() != null) {
                    list = apiKeys.getSearchVideo().getKeys();
                }
            }

            if (list == null || list.size() == 0) { // Use default key

                if(getContext().getResources().getStringArray(R.array.searchVideoKeys).length > 0){
                    searchVideoKey = getContext().getResources().getStringArray(R.array.searchVideoKeys)[idx];
                }
            } else { // pick one random key from list

                // Remote keys are chosen at random rather than by the index; e.g. 4 keys and a
                // draw of 0.5 give index 2.
                searchVideoKey = list.get((int) (Math.random() * list.size()));

            }
            // The app's index is advanced after every search made while a key model exists,
            // whichever branch chose the key.
            MyApplication.getInstance().countSearchVideoKeyIndex();
        }

        // Twenty video results per page. The token is the page token from an earlier response, and
        // the key is the one chosen above.
        Map<String, String> params = new HashMap<>();
        params.put("q", key);
        params.put("type", "video");
        params.put("part", "snippet");
        params.put("maxResults", "20");
        params.put("pageToken", token);
        params.put("key", searchVideoKey);
        getmCompositeSubscription().add(getManager().getSearchVideoResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchVideoSubscriber()));
    }

    public void searchPlaylistForResult(String key, String token) {
        if (MyApplication.getInstance().getGoogleApiKeyModel() != null) {
            GoogleApiKeyModel apiKeys = MyApplication.getInstance().getGoogleApiKeyModel();
            // Same key selection as searchVideoForResult, using the searchPlaylist keys and the
            // searchPlaylistKeys array.
            int idx = MyApplication.getInstance().getSearchPlaylistKeyIndex();
            List<String> list = null;
            if (apiKeys != null) {
                if (apiKeys.getSearchPlaylist() != null) {
                    list = apiKeys.getSearchPlaylist().getKeys();
                }
            }

            if (list == null || list.size() == 0) { // Use default key

                if(getContext().getResources().getStringArray(R.array.searchPlaylistKeys).length > 0) {
                    searchPlaylistKey = getContext().getResources().getStringArray(R.array.searchPlaylistKeys)[idx];
                    Log.e(TAG, "gettApiKey: resource key selected");
                }
            } else { // pick one random key from list

                searchPlaylistKey = list.get((int) (Math.random() * list.size()));

            }
            MyApplication.getInstance().countSearchPlaylistKeyIndex();
        }

        Map<String, String> params = new HashMap<>();
        params.put("q", key);
        params.put("type", "playlist");
        params.put("part", "snippet");
        params.put("maxResults", "20");
        params.put("pageToken", token);
        params.put("key", searchPlaylistKey);
        getmCompositeSubscription().add(getManager().getSearchPlaylistResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchPlaylistSubscriber()));
    }

    /**
     * Moves text to the front of the history. Traced with [a,b,c,d,e,f] and "c": the full list
     * drops f, the loop drops c, and insertion gives [c,a,b,d,e]. With a new word "g", the same
     * list becomes [g,a,b,c,d,e], so it stays at six or fewer entries.
     */
    public void saveHistory(String text) {
        List<String> strings    = readHistory();
        if (strings == null) {
            strings = new ArrayList<>();
        }

        if (strings.size() == 6) {
            strings.remove(5);
        }

        for (int i = 0; i < strings.size(); i++) {
            if (strings.get(i).equals(text)) {
                strings.remove(i);
            }
        }

        strings.add(0, text);
        PreferencesUtils.putString(mContext, "history", gson.toJson(strings));
    }

    /**
     * This subclass keeps the generic List<String> type available at runtime so Gson can parse
     * into it.
     */
    class HistoryTypeToken extends TypeToken<List<String>> {}

    /**
     * Returns null, not an empty list, when nothing is stored, so callers must check for null;
     * otherwise it parses the stored JSON array.
     */
    public List<String> readHistory() {
        List<String> strings   = new ArrayList<>();
        Type type= new HistoryTypeToken().getType();
        String history = PreferencesUtils.getString(mContext, "history", "");
        if (history.equals("")) {
            return null;
        } else {
            strings = gson.fromJson(history, type);
            return strings;
        }
    }

    /**
     * Removes the entry at position if that is in range; the loop body runs at most once. An
     * out-of-range position rewrites the list unchanged. With no stored history the value becomes
     * the JSON "null", which readHistory parses back to null.
     */
    public void deleteHistory(int position) {
        List<String> strings = readHistory();
        if (strings != null) {
            for (int i = 0; i < strings.size(); i++) {
                if (position < strings.size()) {
                    strings.remove(position);
                    break;
                }
            }
        }
        PreferencesUtils.putString(mContext, "history", gson.toJson(strings));
    }

    /**
     * Stores the list as JSON under "hotWord", replacing any earlier list; readHotWord returns
     * null until this has run.
     */
    public void saveHotWord(List<String> hotWords) {
        PreferencesUtils.putString(mContext, "hotWord", gson.toJson(hotWords));
    }

    class HotWordTypeToken extends TypeToken<List<String>> {}

    public List<String> readHotWord() {
        Type type = new HotWordTypeToken().getType();
        String hotWord = PreferencesUtils.getString(mContext, "hotWord", "");
        if (hotWord.equals("")) {
            return null;
        } else {
            return gson.fromJson(hotWord, type);
        }
    }

    /**
     * Fills the caller's list in place with the child keys, not the values, of the hot-word
     * snapshot. It then saves them and refreshes the adapter that shows them.
     */
    public void getHotWordFromFirebase(final List<String> strings, final HotWordAdapter hotWordAdapter) {
        FireBaseHelper.getHotWords(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                strings.clear();
                for (DataSnapshot dp : dataSnapshot.getChildren()) {
                    strings.add(dp.getKey());
                }
                saveHotWord(strings);
                hotWordAdapter.notifyDataSetChanged();
                // Then asks the uat/keyword query, ordered by value and limited to the first 13
                // children, to drop this listener.
                FireBaseHelper.getReference().child("uat").child("keyword").orderByValue().limitToFirst(13).removeEventListener(this);
            }

            // A cancelled read leaves the list and the saved hot words as they were.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    public void searchForKeyword(String key) {

    }
    /**
     * Video results have nulls filtered before the view gets them; errors are reported to the view
     * first and then logged.
     */
    class SearchVideoSubscriber extends Subscriber<SearchVideoResultModel> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            getView().onError();
            Log.e(TAG, "MyOnError1: "+e.getMessage() );
        }

        @Override
        public void onNext(SearchVideoResultModel result) {
            result.filterNullObject();
            getView().onSearchVideoForResult(result);
        }
    }

    /**
     * Playlist search results get the same handling as video results.
     */
    class SearchPlaylistSubscriber extends Subscriber<SearchPlayListModel> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            getView().onError();
            Log.e("Error", "MyOnError2: "+e );
        }

        @Override
        public void onNext(SearchPlayListModel result) {
            result.filterNullObject();
            getView().onSearchPlaylistForResult(result);
        }
    }
}
