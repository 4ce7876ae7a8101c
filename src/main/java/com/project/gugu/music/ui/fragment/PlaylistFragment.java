/*
 * Shows the playlist whose id arrives in the arguments, pages through it with the presenter, and
 * on a tap hands all loaded items to the playback binder. getInstance puts the id into the
 * arguments, and onCreateView copies it into playlistId before the base view is built. Each
 * response goes through filterNullObject first, then replaces or extends mDatas according to
 * isLoadMore. The response's next-page token is kept in this class's own pageToken field.
 * onRefresh resets the token and mode, and onLoadMore stops once the token is null.
 */
package com.project.gugu.music.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.service.presenter.NormalPlaylistPresenter;
import com.project.gugu.music.service.view.NormalPlaylistView;
import com.project.gugu.music.ui.adapter.NormalPlaylistAdapter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

/**
 * 显示指定 playlistId 的播放列表
 */

@SuppressLint("ValidFragment")
public class PlaylistFragment extends BaseFragment<NormalPlaylistView, NormalPlaylistPresenter> {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private String playlistId = "";
    private NormalPlaylistAdapter mAdapter;
    private List<NormalPlaylistModel.ItemsBean> mDatas = new ArrayList<>();
    /**
     * Hides the inherited pageToken, so paging state for this fragment lives only in this field.
     */
    private String pageToken = "";

    public static final Fragment getInstance(String playlistId) {
        Fragment fragment = new PlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("playlistId", playlistId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read again on every view creation; getString returns null if the key is missing.
        playlistId = getArguments().getString("playlistId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {

        admobBannerView();

        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addFooterView(loadMoreFooterView);    // 添加脚步view
        mRecyclerView.setLoadMoreView(loadMoreFooterView);  // 设置加载更多的view
        mRecyclerView.setLoadMoreListener(this);  // 加载更多的监听
        // With loadMoreFinish(false, true) the list counts as non-empty with more to come, so the
        // load-more listener can fire.
        mRecyclerView.loadMoreFinish(false, true);    // 数据完更多数据，一定要掉用这个方法。
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mAdapter = new NormalPlaylistAdapter(getContext(), mDatas, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // Rebuilds the shared playlist from every loaded row and starts at the tapped position;
        // for example, tapping row 0 of 5 loads all 5 items with index 0.
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<NormalPlaylistModel.ItemsBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, NormalPlaylistModel.ItemsBean data, final int position) {

                // 将播放列表传进去给播放控制类
                playlist.clear();
                playlistIndex = position;
                for (int i = 0; i < mDatas.size(); i++) {
                    CurrentPlayListModel model = new CurrentPlayListModel();
                    model.setTitle(mDatas.get(i).getSnippet().getTitle());
                    model.setChannelTitle(mDatas.get(i).getSnippet().getChannelTitle());
                    model.setVideoId(mDatas.get(i).getSnippet().getResourceId().getVideoId());
                    // The thumbnail url is set only when a medium thumbnail exists.
                    if (mDatas.get(i).getSnippet().getThumbnails() != null && mDatas.get(i).getSnippet().getThumbnails().getMedium() != null) {
                        model.setUrl(mDatas.get(i).getSnippet().getThumbnails().getMedium().getUrl());
                    }
                    playlist.add(model);
                }

                // Playback needs both the float permission check and an existing binder; otherwise
                // nothing plays.
                if (checkFloatPermission()) {
                    if (MyApplication.getInstance().getBinder() != null) {
                        MyApplication.getInstance().getBinder().loadVideo(playlist, playlistIndex);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View itemView, NormalPlaylistModel.ItemsBean data, int position) {
                return false;
            }
        });
    }

    @Override
    public void getData() {
        getPresenter().getPlaylist(playlistId, pageToken);
    }

    @Override
    public NormalPlaylistView createView() {
        return new NormalPlaylistView() {
            @Override
            public void onGetPlaylist(NormalPlaylistModel model) {
                // A null model returns before any change to the list, token or layout.
                if (model == null) return;      // 请求失败
                model.filterNullObject();       // 过滤掉空对象

                // A refresh clears and refills the list, while load-more appends. The range
                // removal is announced while the old count is still in mDatas.
                if (!isLoadMore && mDatas.size() > 0) {
                    mAdapter.notifyItemRangeRemoved(0, mDatas.size()); // 解决闪烁
                    mDatas.clear();
                    mDatas.addAll(model.getItems());
                } else {
                    mDatas.addAll(model.getItems());
                }

                mAdapter.notifyDataSetChanged();
                // The token is null when the response has no further page, and onLoadMore then
                // stops.
                pageToken = model.getNextPageToken();

                if (mDatas.size() > 0) {
                    showSuccessLayout();
                } else {
                    showEmptyLayout();
                }
                // Re-arms load-more after every successful page.
                mRecyclerView.loadMoreFinish(false, true);
            }

            @Override
            public void onError() {
                showErrorLayout();
            }

            @Override
            public void onCollected() {

            }

            @Override
            public void onCancelCollect() {

            }
        };
    }

    @Override
    public NormalPlaylistPresenter createPresenter() {
        return new NormalPlaylistPresenter(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_layout;
    }

    @Override
    public void onRefresh() {
        // Goes back to the first page in replace mode. The spinner and footer are reset right
        // after the request is sent, not when its response arrives.
        pageToken = "";
        isLoadMore = false;
        getPresenter().getPlaylist(playlistId, pageToken);

        // 刷新完成
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // 告诉控件，加载完了
        mRecyclerView.loadMoreFinish(false, true);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;

        // A null token ends paging: no request is sent, and the footer shows that everything is
        // loaded.
        if (pageToken != null) {
            getPresenter().getPlaylist(playlistId, pageToken);
        } else {
            // 告诉控件全部加载完毕了。
            showSuccessLayout();
            mRecyclerView.loadMoreFinish(false, false);
        }
    }
}
