/*
 * Shows one of two fixed playlists, chosen by an integer type argument, and pages through it with
 * the presenter. A tap hands the whole loaded list to the playback binder, starting at the tapped
 * row. getInstance stores the type, and onCreateView maps it to a playlist id before the base
 * class builds the view. Each response either replaces or extends mDatas, depending on isLoadMore,
 * and its next-page token is kept for the following request. pageToken, isLoadMore,
 * loadMoreFooterView, playlist and playlistIndex are not declared here; they are inherited.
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
 * 分类：排行榜，每个版面通用
 */

public class MusicFragment extends BaseFragment<NormalPlaylistView, NormalPlaylistPresenter> {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Values of the type argument read in onCreateView; any other value keeps the default id
     * already in playlistId.
     */
    public static final int NEW_TOP = 2;    //最新
    public static final int HOT_TOP = 1;    //最热
    private NormalPlaylistAdapter mAdapter;

    private List<NormalPlaylistModel.ItemsBean> mDatas = new ArrayList<>();

    /**
     * Kept when the type argument matches neither constant.
     */
    private String playlistId = "PLFgquLnL59alxIWnf4ivu5bjPeHSlsUe9";    // 默认为最热

    /**
     * Fragments must be created here, because onCreateView reads the type from the arguments that
     * this method sets.
     */
    public static final Fragment getInstance(int type) {
        Fragment fragment = new MusicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getInt returns 0 when the key is missing, and 0 falls to the default branch.
        int type = getArguments().getInt("type");
        switch (type) {
            case HOT_TOP:
                playlistId = "PLFgquLnL59alxIWnf4ivu5bjPeHSlsUe9";
                break;
            case NEW_TOP:
                playlistId = "PLFgquLnL59amuJEYnzXUxiZw5UXCVhWkn";
                break;
            default:
                break;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addFooterView(loadMoreFooterView);    // 添加脚步view
        mRecyclerView.setLoadMoreView(loadMoreFooterView);  // 设置加载更多的view
        mRecyclerView.setLoadMoreListener(this);  // 加载更多的监听
        // With loadMoreFinish(false, true) the list counts as non-empty with more to come, which
        // arms the load-more listener.
        mRecyclerView.loadMoreFinish(false, true);    // 数据完更多数据，一定要掉用这个方法。
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mAdapter = new NormalPlaylistAdapter(getContext(), mDatas, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // The shared playlist is rebuilt from every loaded row, not just the tapped one, so the
        // player can move through the list. For example, tapping the third of 20 rows loads all 20
        // items with index 2.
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
                    // The thumbnail is optional; without a medium thumbnail the model's url stays
                    // unset.
                    if (mDatas.get(i).getSnippet().getThumbnails() != null && mDatas.get(i).getSnippet().getThumbnails().getMedium() != null) {
                        model.setUrl(mDatas.get(i).getSnippet().getThumbnails().getMedium().getUrl());
                    }
                    playlist.add(model);
                }

                // Playback starts only if checkFloatPermission() passes and the application
                // already holds a binder; otherwise the tap only rebuilds playlist.
                if (checkFloatPermission()) {
                    if (MyApplication.getInstance().getBinder() != null) {
                        MyApplication.getInstance().getBinder().loadVideo(playlist, playlistIndex);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View itemView, NormalPlaylistModel.ItemsBean data, int position) {
                // Returning false leaves the long click unhandled.
                return false;
            }
        });
    }

    @Override
    public void getData() {
        // Requests the page that pageToken points to, for the playlist chosen in onCreateView.
        getPresenter().getPlaylist(this.playlistId, pageToken);
    }

    @Override
    public NormalPlaylistView createView() {
        return new NormalPlaylistView() {
            @Override
            public void onGetPlaylist(NormalPlaylistModel model) {
                // A null model means the request failed, so the list and token are left as they
                // are.
                if (model == null) {     // 请求失败
                    loadMoreFooterView.onLoadFinish(false, false);      // 让加载更多复位，这样就可以再去加载数据
                    return;
                }

                // On a refresh the old rows are announced as removed and dropped before the new
                // page is added; on load-more the page is appended.
                if (!isLoadMore && mDatas.size() > 0) {
                    mAdapter.notifyItemRangeRemoved(0, mDatas.size());
                    mDatas.clear();
                }

                mDatas.addAll(model.getItems());
                mAdapter.notifyDataSetChanged();
                // A null next token marks the last page, and onLoadMore checks for it.
                pageToken = model.getNextPageToken();

                if (mDatas.size() > 0) {
                    showSuccessLayout();
                } else {
                    showEmptyLayout();
                }

                // 刷新完成
                if (mRefreshLayout.isRefreshing()) {
                    // Stops the pull-to-refresh spinner only after data has arrived.
                    mRefreshLayout.setRefreshing(false);
                }

                // 告诉控件，加载完了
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
        return R.layout.fragment_music;
    }

    @Override
    public void onRefresh() {
        // An empty token asks for the first page, and isLoadMore false makes onGetPlaylist replace
        // the list instead of appending.
        pageToken = "";
        isLoadMore = false;
        getPresenter().getPlaylist(this.playlistId, pageToken);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // A null token means the last response had no next page, so no request is made and the
        // footer is told that nothing more follows.
        if (pageToken != null) {
            getPresenter().getPlaylist(this.playlistId, pageToken);
        } else {
            // 告诉控件全部加载完毕了。
            showSuccessLayout();
            mRecyclerView.loadMoreFinish(false, false);
        }
    }
}
