/*
 * Shows recommended songs in a two-column grid, paged by page number, through a DataManager
 * observable instead of a presenter. getData first shows a cached copy of page 0 if one exists,
 * then subscribes on the io scheduler and receives results on the main thread. Results pass
 * through showDataInUi, which replaces or appends mDatas and records hasMore. onRefresh returns to
 * page 0, and onLoadMore moves to the next page only while hasMore is 1 and no load is running.
 * Pending subscriptions are held in mCompositeSubscription.
 */
package com.project.gugu.music.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;

import butterknife.BindView;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.base.BaseView;
import com.project.gugu.music.service.entity.RecommendationsModel;
import com.project.gugu.music.service.manager.DataManager;
import com.project.gugu.music.service.presenter.CacheManager;
import com.project.gugu.music.ui.adapter.RecommendationsSongsAdapter;
import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.ui.customview.footer.LoadMoreFooterView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import tubevideo.freemusic.player.R;

/**
 * 推荐歌曲列表
 */

public class RecommendationsFragment extends BaseFragment implements SwipeMenuRecyclerView.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;
    private RecommendationsSongsAdapter playlistAdapter;
    private List<RecommendationsModel.DataBean.HotSongsBean> mDatas = new ArrayList<>();
    // 加载更多View
    protected LoadMoreFooterView loadMoreFooterView;
    /**
     * When false, the next shown result replaces the list; onLoadMore sets it and onRefresh clears
     * it.
     */
    protected boolean isLoadMore = false;

    /**
     * Copied from each shown response; only the value 1 lets onLoadMore request another page.
     */
    private int hasMore = 0; // 当前hasMore
    /**
     * Set by onLoadMore and cleared when a page is shown or a request fails, so extra load-more
     * calls are ignored while one is pending.
     */
    private boolean isLoading = false; // 是否正在loading

    // 需要加载的页数
    int pageCurrent = 0;

    private CacheManager cacheManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommendations;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending requests are dropped on stop; clear, unlike unsubscribe, lets the set take the
        // requests made after the screen is shown again.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void onRefresh() {
        Log.d("RecoLog", "getHomeScreenItems onRefresh : ");

        // A refresh always restarts at page 0, which is also the only page read from the cache.
        if (pageCurrent != 0) {
            pageCurrent = 0;
        }
        isLoadMore = false;
        getData();
    }

    @Override
    public void init() {
        cacheManager = new CacheManager(getActivity());
        showSuccessLayout();
        Log.d("RecoLog", "getHomeScreenItems onViewCreated : ");
        // setup swipe layout
        mRefreshLayout.setOnRefreshListener(this);

        // setup list
        loadMoreFooterView = new LoadMoreFooterView(getContext());
        mRecyclerView.addFooterView(loadMoreFooterView);    // 添加脚步view
        mRecyclerView.setLoadMoreView(loadMoreFooterView);  // 设置加载更多的view
        mRecyclerView.setLoadMoreListener(this);  // 加载更多的监听
        mRecyclerView.loadMoreFinish(false, true);    // 数据完更多数据，一定要掉用这个方法。

        // Two items per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        playlistAdapter = new RecommendationsSongsAdapter(getContext(), mDatas, mRecyclerView);

        mRecyclerView.setAdapter(playlistAdapter);
        mRecyclerView.setHasFixedSize(true);

        // init data manager
        this.manager = new DataManager(getActivity());
        // getData and onStop rely on manager, cacheManager and mCompositeSubscription, so init has
        // to run before either of them.
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void getData() {
        Log.d("RecoLog", "getHomeScreenItems : ");
        // Request parameters are the page number as text, for example "0" for the first page, and
        // the application's current language.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pageCurrent));
        map.put("channel_lang", MyApplication.getInstance().currentLanguage);

        // 先显示缓存数据 (the cache holds the first page only)
        final boolean isFirstPage = pageCurrent == 0;
        // Kept final so the subscriber can tell later whether a cached page was already shown.
        final RecommendationsModel cachedRecommendationsModel = isFirstPage ? cacheManager.getRecommendationsModel() : null;
        if (cachedRecommendationsModel != null) {
            showDataInUi(cachedRecommendationsModel);
        }

        // subscribeOn io keeps the request off the main thread, and observeOn mainThread brings
        // the callbacks back to it for UI work.
        mCompositeSubscription.add(manager.getRecommendationsModel(map, pageCurrent).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.d("RecoLog", "getHomeScreenItems onCompleted : ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("RecoLog", "getHomeScreenItems onError : " + e.getLocalizedMessage());
                        // A failure resets the spinner, the loading flag and the footer so a retry
                        // can happen, then shows the error layout.
                        mRefreshLayout.setRefreshing(false);
                        isLoading = false;
                        mRecyclerView.loadMoreFinish(false, true);
                        showErrorLayout();
                    }

                    @Override
                    public void onNext(Object t) {
                        Log.d("RecoLog", "getHomeScreenItems onNext : ");

                        // Emissions that are not a RecommendationsModel are ignored.
                        if (t instanceof RecommendationsModel) {
                            final RecommendationsModel recommendationsModel = (RecommendationsModel) t;

                            // When a cached first page was already shown, the fresh result is only
                            // stored, not displayed, so it appears on the next first-page load.
                            if (cachedRecommendationsModel == null) {
                                showDataInUi(recommendationsModel);
                            }

                            // Only page 0 is cached; for example, a response for page 2 is shown
                            // but never stored.
                            if (isFirstPage) {
                                cacheManager.storeRecommendationsModel(recommendationsModel);
                            }
                        }
                    }
                }));
    }

    private void showDataInUi(RecommendationsModel model) {
        RecommendationsModel.DataBean data = model.getData();
        // A response without data changes nothing, not even isLoading.
        if (data != null) {
            // On refresh the list is replaced.
            if (!isLoadMore && mDatas.size() > 0) {
                mDatas.clear();
                mDatas.addAll(data.getRecommendations());
                playlistAdapter.notifyDataSetChanged();
            } else {
                mDatas.addAll(data.getRecommendations());
                playlistAdapter.notifyDataSetChanged();
            }
            mRefreshLayout.setRefreshing(false);

            if (mDatas.size() > 0) {
                // 加载成功，显示主页
                showSuccessLayout();
            } else {
                showEmptyLayout();
            }

            // Recorded here so the next onLoadMore sees the latest hasMore and a cleared loading
            // flag.
            hasMore = data.getHasMore();
            isLoading = false;

            // 告诉控件，加载完了
            mRecyclerView.loadMoreFinish(false, true);

        }
    }

    @Override
    public void onLoadMore() {
        Log.d("RecoLog", "getHomeScreenItems onLoadMore : ");
        // While a load is running the call does nothing.
        if (!isLoading) {
            isLoading = true;
            isLoadMore = true;
            // For example, after page 0 with hasMore equal to 1, pageCurrent becomes 1 and that
            // page is requested. Any other hasMore value shows the end-of-list footer instead.
            if (hasMore == 1) {
                pageCurrent++;
                getData();
            } else {
                // 告诉控件全部加载完毕了。
                mRecyclerView.loadMoreFinish(false, false);
            }
        }
    }
}
