/*
 * Hosts two tabs for one keyword, a song list from CheckMoreVideoFragment and a playlist list from
 * CheckMorePlaylistFragment, in a ViewPager joined to a TabLayout. The keyword is read from the
 * arguments and passed to both child pages. Those pages load their own data, so this fragment has
 * no presenter or view and makes no request itself.
 */
package com.project.gugu.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.base.BaseView;
import com.project.gugu.music.ui.adapter.MyFragmentPagerAdapter;
import com.project.gugu.music.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

/**
 * Uses the raw BaseFragment type because createPresenter and createView both return null here.
 */
public class CheckSingerListFragment extends BaseFragment {

    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;

    private String keyword;
    private List<Fragment> list = new ArrayList<>();
    private String[] title;
    private MyFragmentPagerAdapter pagerAdapter;

    public static final Fragment getInstance(String keyword){
        Fragment fragment = new CheckSingerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword",keyword);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // As in the other fragments, this throws if the fragment was not created through
        // getInstance, because getArguments() is then null.
        keyword = getArguments().getString("keyword");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_singer_layout;
    }

    @Override
    public void init() {
        showSuccessLayout();
        // The order of the pages must match the title array below: index 0 is songs and index 1 is
        // playlists.
        list.add(CheckMoreVideoFragment.getInstance(keyword));
        list.add(CheckMorePlaylistFragment.getInstance(keyword));
        title = new String[]{getResources().getString(R.string.singer_song),getResources().getString(
                R.string.singer_playlist)};
        // The child fragment manager owns the pages because they are nested inside this fragment.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),list,title);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both pages alive, so switching tabs never
        // destroys either page.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Posting defers setIndicator to a later turn of the UI thread's message queue instead of
        // running it during onStart.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.setIndicator(tabLayout,0,0);
            }
        });
    }

    @Override
    public void getData() {
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
