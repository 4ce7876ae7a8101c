/*
 * Drives the search page from one edit box. On creation it shows the cached hot words and saved
 * history, and asks SearchPresenter to refresh the hot words from Firebase. The keyboard search
 * key, the search text and list taps all lead into search. search saves the keyword, raises its
 * Firebase count, rereads the history and switches from the word panel to a tabbed pager of video
 * and playlist results; emptying the box switches back.
 */
package com.project.gugu.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.project.gugu.music.service.firebase.FireBaseHelper;
import com.project.gugu.music.service.presenter.SearchPresenter;
import com.project.gugu.music.ui.adapter.HotWordAdapter;
import com.project.gugu.music.ui.adapter.MyFragmentPagerAdapter;
import com.project.gugu.music.ui.adapter.SearchHistoryAdapter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.interfaces.OnDeleteListener;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

/**
 * Search screen: hot words and the search history until a keyword is searched, then its video
 * and playlist results in two tabs. Clearing the box brings the words back.
 */
public class SearchFragment extends Fragment {

    private EditText editSearch;
    private View layoutWords;
    private View layoutResult;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SearchPresenter mPresenter;
    /**
     * Shared with HotWordAdapter and handed to the presenter for the Firebase refresh, so it is
     * filled in place rather than replaced.
     */
    private List<String> hotWords = new ArrayList<>();
    /**
     * Backing list of historyAdapter, refilled in place by showHistory.
     */
    private List<String> histories = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;
    /**
     * Both result pages stay null until the first non-empty search, which sets them together.
     */
    private CheckMoreVideoFragment videoFragment;
    private CheckMorePlaylistFragment playlistFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        mPresenter = new SearchPresenter(getContext());
        editSearch = view.findViewById(R.id.edit_search);
        layoutWords = view.findViewById(R.id.layout_words);
        layoutResult = view.findViewById(R.id.layout_result);
        viewPager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tab);

        RecyclerView hotWordView = view.findViewById(R.id.hot_word_recycler_view);
        // Hot words are laid out three to a row.
        hotWordView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The cached words show at once; the Firebase answer replaces them in the same list.
        List<String> savedWords = mPresenter.readHotWord();
        if (savedWords != null) {
            hotWords.addAll(savedWords);
        }
        HotWordAdapter hotWordAdapter = new HotWordAdapter(getContext(), hotWords, hotWordView);
        hotWordView.setAdapter(hotWordAdapter);
        hotWordAdapter.setOnItemClickListener(new WordClickListener());
        // Passes the list and its adapter so the presenter can update the words already on screen.
        mPresenter.getHotWordFromFirebase(hotWords, hotWordAdapter);

        RecyclerView historyView = view.findViewById(R.id.history_recycler_view);
        historyView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyAdapter = new SearchHistoryAdapter(getContext(), R.layout.item_search_history_layout, histories, historyView);
        historyView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new WordClickListener());
        historyAdapter.setOnDeleteListener(new OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                mPresenter.deleteHistory(position);
                showHistory();
            }
        });
        showHistory();

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; returning true stops the default action, and any
                // other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(editSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.text_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the keyboard search key; the trim makes text of only spaces count
                // as empty.
                search(editSearch.getText().toString().trim());
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box hides the results; changing to other text keeps the old
                // results until the next search.
                if (s.length() == 0) {
                    layoutResult.setVisibility(View.GONE);
                    layoutWords.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    /**
     * Rereads from the presenter instead of editing the list locally, so the view shows what was
     * stored; a null read leaves the list empty.
     */
    private void showHistory() {
        histories.clear();
        List<String> saved = mPresenter.readHistory();
        if (saved != null) {
            histories.addAll(saved);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Records the keyword in the history and in the hot-word counts, then shows its results. The
     * two result pages are created with the first keyword and asked to search again for later ones.
     */
    private void search(String keyword) {
        // Blank input, including text that was only spaces before trimming, changes nothing.
        if (keyword.isEmpty()) {
            return;
        }
        // Saved before showHistory runs, so the new keyword appears in the list at once.
        mPresenter.saveHistory(keyword);
        FireBaseHelper.updateHotWordCount(keyword);
        showHistory();
        // The pager, its adapter and the tabs are built only on this first pass; later keywords go
        // through notifyDataSetChanged.
        if (videoFragment == null) {
            videoFragment = (CheckMoreVideoFragment) CheckMoreVideoFragment.getInstance(keyword);
            playlistFragment = (CheckMorePlaylistFragment) CheckMorePlaylistFragment.getInstance(keyword);
            List<Fragment> list = new ArrayList<>();
            list.add(videoFragment);
            list.add(playlistFragment);
            String[] title = new String[]{getString(R.string.singer_song), getString(R.string.singer_playlist)};
            viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), list, title));
            // A limit of 2 exceeds the single other page, so neither result page is destroyed when
            // the tab changes.
            viewPager.setOffscreenPageLimit(2);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            videoFragment.notifyDataSetChanged(keyword);
            playlistFragment.notifyDataSetChanged(keyword);
        }
        // Reached only for non-empty keywords, since blank ones return early.
        layoutWords.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
    }

    /**
     * A tapped hot word or history entry is put in the box and searched.
     */
    class WordClickListener implements BaseAdapter.OnItemClickListener<String> {

        @Override
        public void onItemClick(ViewGroup parent, View view, String word, int position) {
            // setText runs afterTextChanged first; with a non-empty word it leaves the panels
            // alone, and search then switches them.
            editSearch.setText(word);
            search(word);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, String word, int position) {
            // false leaves long presses unhandled.
            return false;
        }
    }
}
