/*
 * Shows the video results of a keyword search in a list with pull-to-refresh and load-more, and
 * sends a tapped result to the app's player binder. The keyword comes from the fragment arguments.
 * getData, onRefresh and notifyDataSetChanged request a page with an empty token, and onLoadMore
 * requests with the stored pageToken. Each answer comes back through the SearchView callback from
 * createView. That callback uses the inherited isLoadMore flag to decide whether to append to
 * mDatas or replace it. It then stores the next page token and picks the success, empty or error
 * layout.
 */
package com.project.gugu.music.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.entity.SearchPlayListModel;
import com.project.gugu.music.service.entity.SearchVideoResultModel;
import com.project.gugu.music.service.presenter.SearchPresenter;
import com.project.gugu.music.service.view.SearchView;
import com.project.gugu.music.ui.adapter.CheckMoreVideoAdapter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

/**
 * The inherited fields isLoadMore, pageToken, playlist and playlistIndex are shared between the
 * request methods, the result callback and the click handler, so each request method sets
 * isLoadMore before it asks the presenter.
 */
@SuppressLint("ValidFragment")
public class CheckMoreVideoFragment extends BaseFragment<SearchView,SearchPresenter> {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Stays empty until onCreateView reads the argument; notifyDataSetChanged can later replace it
     * for every following refresh and page.
     */
    private String keyword ="";
    /**
     * The adapter is built on this same list instance, so it is changed in place and never
     * reassigned, and every change is followed by an adapter notify.
     */
    private List<SearchVideoResultModel.ItemsBean> mDatas = new ArrayList<>();
    private CheckMoreVideoAdapter mAdapter;

    /**
     * The keyword travels in the arguments Bundle, which Android keeps when it re-creates the
     * fragment, instead of in a constructor.
     */
    public static final Fragment getInstance(String keyword){
        Fragment fragment = new CheckMoreVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword",keyword);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // getArguments() is null unless the fragment was built through getInstance, and in that
        // case this line throws.
        keyword = getArguments().getString("keyword");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_layout;
    }

    @Override
    public void init() {
        admobBannerView();
        mRefreshLayout.setOnRefreshListener(this);
        // Adding the footer and setting it as the load-more view lets a scroll to the end call
        // onLoadMore on this fragment.
        mRecyclerView.addFooterView(loadMoreFooterView);
        mRecyclerView.setLoadMoreView(loadMoreFooterView);
        mRecyclerView.setLoadMoreListener(this);
        // loadMoreFinish(dataEmpty=false, hasMore=true) arms load-more before any data arrives.
        mRecyclerView.loadMoreFinish(false,true);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        // The adapter gets mDatas itself, so the callback's clear and addAll show up in the list
        // after notify.
        mAdapter = new CheckMoreVideoAdapter(getContext(),mDatas,mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<SearchVideoResultModel.ItemsBean>() {

            @Override
            public void onItemClick(ViewGroup parent, View view, SearchVideoResultModel.ItemsBean item, int
                    position) {

                Log.d("dev_trace", " CheckMoreVideoFragment onItemClick "+ item);
                // Items without a snippet do nothing on tap; the others become a single-entry
                // playlist.
                if( item.getSnippet() != null ){
                    Log.d("dev_trace", " getSnippet  ");
                    playlist.clear();
                    playlistIndex = position;
                    CurrentPlayListModel model = new CurrentPlayListModel();

                    model.setTitle(item.getSnippet().getTitle());
                    model.setChannelTitle(item.getSnippet().getChannelTitle());
                    // Each item with a snippet must also carry an id and default, medium and high
                    // thumbnails, because these getter chains have no null checks.
                    model.setVideoId(item.getId().getVideoId());
                    model.setDefaultXURL(item.getSnippet().getThumbnails().getDefaultX().getUrl());
                    model.setUrl(item.getSnippet().getThumbnails().getMedium().getUrl());
                    model.setHighUrl(item.getSnippet().getThumbnails().getHigh().getUrl());

                    playlist.add(model);
                    Log.d("dev_trace", " play songs  ");
                    // Playback is handed over only when checkFloatPermission() returns true and
                    // the application already holds a binder; otherwise the tap only logs.
                    if(checkFloatPermission() && MyApplication.getInstance().getBinder() != null){
                        Log.d("dev_trace", " addVideoToPlaylist  ");
                        MyApplication.getInstance().getBinder().addVideoToPlaylist(model,true);
                    }else{
                        Log.d("dev_trace", " else part of video playslist  ");
                    }
                }


            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, SearchVideoResultModel.ItemsBean item, int
                    position) {
                return false;
            }
        });
    }

    /**
     * Starts a fresh first-page search for a new keyword, which later refreshes and pages use;
     * does nothing before the presenter exists.
     */
    public void notifyDataSetChanged(String keyword){
        if (getPresenter() != null) {
            this.keyword = keyword;
            isLoadMore = false;
            showLoadingLayout();
            getPresenter().searchVideoForResult(keyword,"");
        }
    }


    private void setFluctAd(){
        // reads the ad flag without acting on it
        boolean isAdEnable = MyApplication.getInstance().isAdEnable;
    }

    @Override
    public void getData() {
        // Unlike onRefresh, this leaves isLoadMore as it is, so the callback appends or replaces
        // according to the flag's current value.
        getPresenter().searchVideoForResult(keyword,"");
    }

    @Override
    public SearchView createView() {
        return new SearchView() {
            @Override
            public void onSearchForKeyword(List<String> list) {

            }

            @Override
            public void onSearchVideoForResult(SearchVideoResultModel resultModel) {
                // A null result is ignored completely, so the refresh spinner and load-more state
                // stay as they were.
                if(resultModel != null){
                    // Example: a first page of 20 items, then a load-more page of 20, gives 40
                    // rows; a refresh that returns 20 brings it back to 20.
                    if(isLoadMore){

                        mDatas.addAll(resultModel.getItems());
                    }else {
                        // The removal is reported before clear() so that it uses the old size.
                        mAdapter.notifyItemRangeRemoved(0,mDatas.size());
                        mDatas.clear();
                        mDatas.addAll(resultModel.getItems());
                        setFluctAd();
                    }
                    mAdapter.notifyDataSetChanged();
                    // This is overwritten after every result, including a refresh, so the next
                    // onLoadMore continues from the latest answer; a null value stops paging in
                    // onLoadMore.
                    pageToken = resultModel.getNextPageToken();
                    // The check is on the combined list, so an empty later page still keeps the
                    // success layout.
                    if(mDatas.size() > 0){
                        showSuccessLayout();
                    }else {
                        showEmptyLayout();
                    }
                    if(mRefreshLayout.isRefreshing()){
                        mRefreshLayout.setRefreshing(false);
                    }
                    // Re-arms load-more after each answer so the next scroll to the end can fetch
                    // again.
                    mRecyclerView.loadMoreFinish(false,true);
                }

            }

            @Override
            public void onSearchPlaylistForResult(SearchPlayListModel resultModel) {

            }

            @Override
            public void onError() {
                // Both progress indicators are reset before the error layout shows, so a later
                // pull or scroll can retry.
                if (mRefreshLayout.isRefreshing()) mRefreshLayout.setRefreshing(false);
                mRecyclerView.loadMoreFinish(false, true);
                showErrorLayout();
            }
        };
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(getContext());
    }

    @Override
    public void onRefresh() {
        // Clearing the flag makes the callback replace the list instead of appending the refreshed
        // first page.
        isLoadMore = false;
        getPresenter().searchVideoForResult(keyword,"");
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // A null token means the last result reported no further page, so no request is made and
        // loadMoreFinish(false, false) tells the list there is nothing more to load.
        if(pageToken != null){
            getPresenter().searchVideoForResult(keyword,pageToken);
        }else {
            showSuccessLayout();
            mRecyclerView.loadMoreFinish(false,false);
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mRefreshLayout is still null if the hint arrives before the view is bound, and then the
        // call is skipped.
        if(mRefreshLayout != null){
            if(isVisibleToUser){
                mRefreshLayout.setVisibility(View.VISIBLE);
            }else {
                mRefreshLayout.setVisibility(View.GONE);
            }
        }


    }
}
