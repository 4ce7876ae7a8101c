/*
 * Shows a ranked list of songs in a pull-to-refresh list and plays the whole list starting from
 * the row that was tapped. init wires the refresh and load-more callbacks and an adapter around
 * the shared mDatas list. getData and onRefresh ask the presenter for the list identified by
 * playlistId. The presenter answers through DiscoveryViewImpl.onRankListResult, which converts
 * each song into the item shape the adapter shows, caps the list at 20 and switches the layout
 * state. A tap rebuilds the inherited playlist from mDatas and passes it, with the tapped index,
 * to the application's binder.
 */
package com.project.gugu.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.BannerEntity;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CommomPlaylistModel;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.entity.HomeScreenModel;
import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.service.entity.SingerModelNew;
import com.project.gugu.music.service.presenter.DiscoveryPresenter;
import com.project.gugu.music.service.view.DiscoveryView;
import com.project.gugu.music.ui.adapter.NormalPlaylistAdapter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

public class WeekTopFragment extends BaseFragment<DiscoveryView, DiscoveryPresenter> {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Passed to the adapter in init and read by the click listener, so it is the single source for
     * both display and the playback queue.
     */
    private List<NormalPlaylistModel.ItemsBean> mDatas = new ArrayList<NormalPlaylistModel.ItemsBean>();
    private NormalPlaylistAdapter mAdapter;
    private String playlistId;

    public static final Fragment getInstance(){
        return new WeekTopFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned before the base class's onCreateView runs, so the id is already set whatever
        // that call triggers.
        playlistId ="30005ja";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        admobBannerView();
        // The fragment itself is the refresh and load-more listener, through onRefresh and
        // onLoadMore below.
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addFooterView(loadMoreFooterView);
        mRecyclerView.setLoadMoreView(loadMoreFooterView);
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.loadMoreFinish(false, false);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mAdapter = new NormalPlaylistAdapter(getContext(), mDatas, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PlaylistItemClickListener());
    }

    @Override
    public void getData() {
        // pageCurrent and pageSize are inherited and are never changed here, so every request asks
        // for the same page.
        getPresenter().getRankListResult(playlistId, pageCurrent, pageSize);
    }

    @Override
    public DiscoveryView createView() {
        return new DiscoveryViewImpl();
    }

    @Override
    public DiscoveryPresenter createPresenter() {
        return new DiscoveryPresenter(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_layout;
    }

    @Override
    public void onRefresh() {
        // With isLoadMore false, onRankListResult clears mDatas before adding, so a refresh
        // replaces the list instead of appending to it.
        isLoadMore = false;
        getPresenter().getRankListResult(playlistId, pageCurrent, pageSize);
    }

    @Override
    public void onLoadMore() {
        // Requests nothing; it only ends the load-more state at once.
        mRecyclerView.loadMoreFinish(false, false);
    }

    class DiscoveryViewImpl implements DiscoveryView{
        @Override
        public void onBannerResultNew(List<HomeScreenModel.DataBean.BannerBean> datas) {

        }

        @Override
        public void onHomeScreenButtons(List<HomeScreenModel.DataBean.HomeButtonsBean> data) {

        }

        public void onBannerResult(BannerEntity bannerEntity) {

        }

        @Override
        public void onHotSongsResult(HomeScreenModel.DataBean data) {

        }

        @Override
        public void onSingerResult(SingerModel singerModel) {
        }

        @Override
        public void onRankResult(RankModel rankModel) {
        }

        @Override
        public void onPlaylistResult(CommomPlaylistModel playlistModel) {
        }

        @Override
        public void onRankListResult(CommenVideoListModel commenVideoListModel) {
            // On a null result only the footer is told that loading finished; the list, the layout
            // state and the refresh indicator are left as they were.
            if (commenVideoListModel==null){
                loadMoreFooterView.onLoadFinish(false, false);
                return;
            }

            if (!isLoadMore)
                mDatas.clear();

            // The nested snippet, thumbnails and medium objects are created first so that the
            // getter chains below have objects to set values on.
            NormalPlaylistModel.ItemsBean itemsBean = null;
            for (CommenVideoListModel.SongsBean bean:commenVideoListModel.getSongs()){
                if (bean!=null) {
                    itemsBean = new NormalPlaylistModel.ItemsBean();
                    itemsBean.setSnippet(new NormalPlaylistModel.SnippetBean());
                    itemsBean.getSnippet().setThumbnails(new NormalPlaylistModel.ThumbnailsBean());
                    itemsBean.getSnippet().getThumbnails().setMedium(new NormalPlaylistModel.MediumBean());
                    // Thumbnail fallback order is medium URL, then default URL, then cover URL.
                    // For example, a song with no medium but a default thumbnail gets the default
                    // URL.
                    if (bean.getMedium()!=null){
                        itemsBean.getSnippet().getThumbnails().getMedium().setUrl(bean.getMedium().getUrl());
                    } else {
                        if (bean.getDefault_()!=null){
                            itemsBean.getSnippet().getThumbnails().getMedium().setUrl(bean.getDefault_().getUrl());
                        } else {
                            itemsBean.getSnippet().getThumbnails().getMedium().setUrl(bean.getCoverUrl());
                        }
                    }
                    itemsBean.getSnippet().setTitle(bean.getTitle());
                    itemsBean.getSnippet().setChannelTitle(bean.getChannelTitle());
                    itemsBean.getSnippet().setResourceId(new NormalPlaylistModel.ResourceIdBean());
                    // The song's sid becomes the video id that the click listener later hands on
                    // for playback.
                    itemsBean.getSnippet().getResourceId().setVideoId(bean.getSid());
                    mDatas.add(itemsBean);
                }
            }

            // keep at most 20 items
            for (int i=0;i<mDatas.size();i++){
                // When an index reaches 20, that element is removed and i steps back, so the
                // element that shifted into its place is checked next. With 25 items, the elements
                // at indexes 20 to 24 are removed one by one, which leaves the first 20 in their
                // order.
                if (i>=20){
                    mDatas.remove(i);
                    i--;
                }
            }

            mAdapter.notifyDataSetChanged();

            // The count is taken after the cap, so an empty layout appears only when no non-null
            // song arrived and nothing was kept from before.
            if (mDatas.size()>0){
                showSuccessLayout();
            } else {
                showEmptyLayout();
            }

            // Stops the pull-to-refresh spinner when this result answers a refresh.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }

            mRecyclerView.loadMoreFinish(false, true);
        }

        @Override
        public void onSingerResultNew(SingerModelNew singerModelNew) {

        }

        @Override
        public void onError() {
            // Only switches to the error layout; mDatas and the adapter keep their current
            // contents.
            showErrorLayout();
        }
    }

    class PlaylistItemClickListener implements BaseAdapter.OnItemClickListener<NormalPlaylistModel.ItemsBean>{

        @Override
        public boolean onItemLongClick(ViewGroup parent, View convertView, NormalPlaylistModel.ItemsBean itemsBean, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View convertView, NormalPlaylistModel.ItemsBean itemsBean, int position) {
            // The queue is rebuilt from every item in mDatas, not just the tapped one, and
            // playlistIndex selects the start. Tapping the third row, for example, starts at index
            // 2 of a queue as long as the shown list.
            playlist.clear();
            playlistIndex = position;
            for (int i=0;i<mDatas.size();i++){
                CurrentPlayListModel currentPlayListModel = new CurrentPlayListModel();
                currentPlayListModel.setTitle(mDatas.get(i).getSnippet().getTitle());
                currentPlayListModel.setChannelTitle(mDatas.get(i).getSnippet().getChannelTitle());
                currentPlayListModel.setVideoId(mDatas.get(i).getSnippet().getResourceId().getVideoId());
                // Carries the thumbnail URL chosen during conversion with medium, default and
                // cover fallbacks.
                currentPlayListModel.setUrl(mDatas.get(i).getSnippet().getThumbnails().getMedium().getUrl());
                playlist.add(currentPlayListModel);
            }

            // The playlist is rebuilt either way, but playback starts only when
            // checkFloatPermission returns true and the application's binder is not null.
            if (checkFloatPermission() && MyApplication.getInstance().getBinder()!=null){
                MyApplication.getInstance().getBinder().loadVideo(playlist, playlistIndex);
            }
        }
    }
}
