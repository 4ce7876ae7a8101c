/*
 * Shows playlist search results for a keyword as a paged list with pull-to-refresh. getInstance
 * stores the keyword, onCreateView reads it, and init wires the refresh layout, the load-more
 * footer and the adapter; a tapped playlist opens PlaylistActivity. Every request goes through
 * SearchPresenter.searchPlaylistForResult with the keyword and a page token. The isLoadMore flag,
 * set before each request, decides whether the reply replaces mDatas or extends it.
 */
package com.project.gugu.music.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.SearchPlayListModel;
import com.project.gugu.music.service.entity.SearchVideoResultModel;
import com.project.gugu.music.service.presenter.SearchPresenter;
import com.project.gugu.music.service.view.SearchView;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.adapter.CheckMorePlaylistAdapter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

@SuppressLint("ValidFragment")
public class CheckMorePlaylistFragment extends BaseFragment<SearchView, SearchPresenter> {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private CheckMorePlaylistAdapter mAdapter;
    private String keyword = "";
    /**
     * Passed to the adapter in init. The reply handler edits this list in place and then notifies
     * the adapter.
     */
    private List<SearchPlayListModel.ItemsBean> mDatas = new ArrayList<>();
    /**
     * Next-page token from the last reply. It is null when the reply had none, which onLoadMore
     * treats as the end of the results.
     */
    private String pageToken = "";

    public static final Fragment getInstance(String keyword) {
        Fragment fragment = new CheckMorePlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the arguments set by getInstance; without them, getArguments() returns null
        // here.
        keyword = getArguments().getString("keyword");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        admobBannerView();
        mRefreshLayout.setOnRefreshListener(this);
        // Kept hidden until setUserVisibleHint reports that the page is visible.
        mRefreshLayout.setVisibility(View.GONE);
        mRecyclerView.addFooterView(loadMoreFooterView);
        mRecyclerView.setLoadMoreView(loadMoreFooterView);
        mRecyclerView.setLoadMoreListener(this);
        // Marks loading as finished with more pages available, so the footer can trigger
        // onLoadMore.
        mRecyclerView.loadMoreFinish(false, true);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this.getContext()));
        mAdapter = new CheckMorePlaylistAdapter(this.getContext(), mDatas, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<SearchPlayListModel.ItemsBean>() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, SearchPlayListModel.ItemsBean itemsBean, int i) {
                // Items lacking an id or a snippet are ignored on tap.
                if (itemsBean.getId() != null && itemsBean.getSnippet() != null) {
                    Intent intent = new Intent(getActivity(), PlaylistActivity.class);
                    intent.putExtra("playlistId", itemsBean.getId().getPlaylistId());
                    intent.putExtra("imgUrl", itemsBean.getSnippet().getThumbnails().getHigh().getUrl());
                    intent.putExtra("title", itemsBean.getSnippet().getTitle());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, SearchPlayListModel.ItemsBean itemsBean, int i) {
                return false;
            }
        });
    }

    /**
     * Starts a fresh first-page search for the given keyword, which later refreshes and pages use.
     */
    public void notifyDataSetChanged(String keyword) {
        // Does nothing until a presenter exists. Otherwise it resets to replace mode and asks for
        // the first page of the new keyword.
        if (getPresenter() != null) {
            this.keyword = keyword;
            isLoadMore = false;
            showLoadingLayout();
            getPresenter().searchPlaylistForResult(keyword, "");
        }
    }

    private void setFluctAd() {
        boolean isAdEnable = MyApplication.getInstance().isAdEnable;
    }

    @Override
    public void getData() {
        // Fetches the first page for the current keyword, without a stored token.
        getPresenter().searchPlaylistForResult(keyword, "");
    }

    @Override
    public SearchView createView() {
        return new SearchView() {
            @Override
            public void onSearchForKeyword(List<String> data) {

            }

            @Override
            public void onSearchVideoForResult(SearchVideoResultModel resultModel) {

            }

            @Override
            public void onSearchPlaylistForResult(SearchPlayListModel resultModel) {
                // A null reply is ignored, leaving the spinner and the load-more state as they
                // were.
                if (resultModel != null) {
                    if (isLoadMore) {
                        mDatas.addAll(resultModel.getItems());
                    } else {
                        // Tells the adapter the old rows are gone before clearing them, then
                        // refills the list with this first page.
                        mAdapter.notifyItemRangeRemoved(0, mDatas.size());
                        mDatas.clear();
                        mDatas.addAll(resultModel.getItems());
                        setFluctAd();
                    }

                    mAdapter.notifyDataSetChanged();
                    // Saved for the next onLoadMore. For example, after page one the reply's token
                    // is what requests page two.
                    pageToken = resultModel.getNextPageToken();

                    // The empty layout shows only when the whole list, including any earlier
                    // pages, is empty.
                    if (mDatas.size() > 0) {
                        showSuccessLayout();
                    } else {
                        showEmptyLayout();
                    }

                    if (mRefreshLayout.isRefreshing()) mRefreshLayout.setRefreshing(false);
                    // Load-more is re-armed after every reply; the end of the results is signalled
                    // only from onLoadMore when pageToken is null.
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onError() {
                if (mRefreshLayout.isRefreshing()) mRefreshLayout.setRefreshing(false);
                mRecyclerView.loadMoreFinish(false, true);
                showErrorLayout();
            }
        };
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(this.getContext());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes back to page one, and the reply replaces the list.
        isLoadMore = false;
        getPresenter().searchPlaylistForResult(keyword, "");
    }

    @Override
    public void onLoadMore() {
        // Set before the request so the reply appends: for example, 20 shown items plus a reply of
        // 20 gives 40.
        isLoadMore = true;
        if (pageToken != null)
            getPresenter().searchPlaylistForResult(keyword, pageToken);
        else {
            showSuccessLayout();
            mRecyclerView.loadMoreFinish(false, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can run before the views are bound, hence the null check; the refresh layout is visible
        // only while this page is visible to the user.
        if (mRefreshLayout != null) {
            if (isVisibleToUser) mRefreshLayout.setVisibility(View.VISIBLE);
            else mRefreshLayout.setVisibility(View.GONE);
        }
    }
}
