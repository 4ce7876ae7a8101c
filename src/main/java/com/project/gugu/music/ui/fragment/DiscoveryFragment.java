/*
 * Builds a home screen with a banner carousel and its own dot indicators, three home-button
 * shortcuts plus a popular entry, a row of up to 24 artists, and a two-column hot-songs grid with
 * pull-to-refresh and paging. getData shows a shimmer placeholder and asks the presenter for
 * singers and for the home-screen items of pageCurrent. The presenter answers through the
 * anonymous DiscoveryView from createView, whose callbacks fill the shared lists carouselDatas,
 * mDatas, singerDatas and homeButtonsBeanList and swap the shimmer for the list. onRefresh resets
 * the page and clears isLoadMore so the next hot-songs result replaces the grid, while onLoadMore
 * asks for the next page only when the last result reported more. Those callbacks use the adapter,
 * inflater and banner holder creator that init creates. Taps on banners, buttons and artists open
 * PlaylistActivity with the playlist id, cover URL and name.
 */
package com.project.gugu.music.ui.fragment;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CommomPlaylistModel;
import com.project.gugu.music.service.entity.HomeScreenModel;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.service.entity.SingerModelNew;
import com.project.gugu.music.service.firebase.AnalyticsHelper;
import com.project.gugu.music.service.presenter.DiscoveryPresenter;
import com.project.gugu.music.service.view.DiscoveryView;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.adapter.CarouselBannerAdapter;
import com.project.gugu.music.ui.adapter.DiscoveryHotSongsAdapter;
import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.ui.customview.footer.LoadMoreFooterView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

/**
 * Home "discovery" screen with a banner carousel, three home-button shortcuts, a row of singers
 * and a two-column hot-songs list that pages in on scroll. The presenter pushes results back
 * through the view built in createView().
 */
public class DiscoveryFragment extends BaseFragment<DiscoveryView, DiscoveryPresenter> implements SwipeRefreshLayout.OnRefreshListener, SwipeMenuRecyclerView.LoadMoreListener {

    /**
     * ButterKnife binds these views from the layout, so they stay null until binding;
     * setUserVisibleHint checks bannerView for null for that reason.
     */
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    /**
     * The banner id is read from the fluct SDK's R class rather than the app's own R.
     */
    @BindView(jp.fluct.fluctsdk.R.id.banner)
    MZBannerView bannerView;
    @BindView(R.id.indicator_layout)
    LinearLayout indicatorLayout;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    /**
     * Shimmer placeholder that getData shows while loading; only onSingerResultNew stops it and
     * reveals the refresh layout.
     */
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout container;

    @BindView(R.id.rank_layout)
    TextView textViewRank;
    @BindView(R.id.hot_layout)
    TextView textViewHot;
    @BindView(R.id.new_layout)
    TextView textViewNew;

    /**
     * Made visible by onHomeScreenButtons once the button data arrives.
     */
    @BindView(R.id.homeScreenButtonLayout)
    LinearLayout homeScreenButtonLayout;

    /**
     * Banner items in page order. The banner click listener indexes this list by page position,
     * and initDots builds one dot per entry, so the list must be replaced before initDots runs.
     */
    private List<HomeScreenModel.DataBean.BannerBean> carouselDatas = new ArrayList<>();
    /**
     * Built once in init and passed to setPages on every banner result, so each page gets a new
     * CarouselBannerAdapter.
     */
    private MZHolderCreator<CarouselBannerAdapter> mzHolderCreator = null;

    /**
     * Wraps mDatas. The list is changed in place and never reassigned, so notifyDataSetChanged is
     * enough for the grid to see new items.
     */
    private DiscoveryHotSongsAdapter playlistAdapter;
    /**
     * One dot per banner, in the same order as carouselDatas, so a page position is also a dot
     * index.
     */
    private List<ImageView> dotsList = new ArrayList<>();
    private List<HomeScreenModel.DataBean.HotSongsBean> mDatas = new ArrayList<>();
    /**
     * Null until the first onHomeScreenButtons call. Entries 0, 1 and 2 feed the rank, hot and new
     * buttons, and any further entries are ignored.
     */
    private List<HomeScreenModel.DataBean.HomeButtonsBean> homeButtonsBeanList;
    private int skip = 0;
    private int limit = 30;
    private int page = 1;
    /**
     * Copied from each hot-songs result. It starts at 0, so nothing is paged in before the first
     * response, and only the value 1 lets onLoadMore ask for another page.
     */
    private int hasMore = 0;
    /**
     * Stops onLoadMore from sending a second page request while one is still pending.
     */
    private boolean isLoading = false;
    /**
     * True from the first drag on the banner until that drag settles; it pairs each pause with one
     * restart.
     */
    private boolean isUserTouching = false;

    @OnClick({R.id.rank_layout, R.id.hot_layout, R.id.new_layout, R.id.popular_layout})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.check_more: {
                Log.d("jdoe", " check_more ");
                Intent intent = new Intent(getContext(), CommonActivity.class);
                intent.putExtra("fragmentType", 3);
                startActivity(intent);
                break;
            }
            case R.id.rank_layout:
                Log.d("jdoe", " rank_layout ");
                // Uses entry 0 of the home buttons. The size check makes the tap do nothing until
                // onHomeScreenButtons has delivered at least one entry.
                if (homeButtonsBeanList != null && homeButtonsBeanList.size() > 0) {
                    HomeScreenModel.DataBean.HomeButtonsBean bean = homeButtonsBeanList.get(0);
                    Intent intent = new Intent(getActivity(), PlaylistActivity.class);
                    intent.putExtra("playlistId", bean.getPlaylistId());
                    intent.putExtra("imgUrl", bean.getCoverUrl());
                    intent.putExtra("title", bean.getArtistName());
                    intent.putExtra("songNum", 0);
                    startActivity(intent);
                }
                break;
            case R.id.hot_layout:
                Log.d("jdoe", " hot_layout ");
                // Uses entry 1, so the list needs at least two entries; with only one, this button
                // does nothing.
                if (homeButtonsBeanList != null && homeButtonsBeanList.size() > 1) {
                    HomeScreenModel.DataBean.HomeButtonsBean bean = homeButtonsBeanList.get(1);
                    Intent intent = new Intent(getActivity(), PlaylistActivity.class);
                    intent.putExtra("playlistId", bean.getPlaylistId());
                    intent.putExtra("imgUrl", bean.getCoverUrl());
                    intent.putExtra("title", bean.getArtistName());
                    intent.putExtra("songNum", 0);
                    startActivity(intent);
                }
                break;
            case R.id.new_layout:
                Log.d("jdoe", " new_layout ");
                // Uses entry 2, so the list needs at least three entries.
                if (homeButtonsBeanList != null && homeButtonsBeanList.size() > 2) {
                    HomeScreenModel.DataBean.HomeButtonsBean bean = homeButtonsBeanList.get(2);
                    Intent intent = new Intent(getActivity(), PlaylistActivity.class);
                    intent.putExtra("playlistId", bean.getPlaylistId());
                    intent.putExtra("imgUrl", bean.getCoverUrl());
                    intent.putExtra("title", bean.getArtistName());
                    intent.putExtra("songNum", 0);
                    startActivity(intent);
                }
                break;

            // Needs no loaded data, so this button works before any response arrives.
            case R.id.popular_layout:
                Log.d("jdoe", " popular_layout ");
                Intent intent = new Intent(getActivity(), CommonActivity.class);
                intent.putExtra("fragmentType", 12);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens CommonActivity with fragmentType 3, the same target as the check_more branch in
     * onClick.
     */
    @OnClick(R.id.check_more)
    public void checkMoreSingers() {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("fragmentType", 3);
        startActivity(intent);
    }

    /**
     * Created in init; getSingerViewGroup inflates each artist item with it, so init must run
     * before singers are shown.
     */
    LayoutInflater mInflater;
    @BindView(R.id.linearLayoutSingers)
    LinearLayout linearLayoutSingers;
    /**
     * onSingerResultNew clears and refills this same list before rebuilding the views, so the
     * click handlers always index the current artists.
     */
    private List<SingerModelNew.DataBean.ArtistsBean> singerDatas = new ArrayList<>();
    @BindView(R.id.check_more)
    TextView chechMoreSingers;

    /**
     * Replaces the views of linearLayoutSingers with one inflated view per artist and does nothing
     * for a null or empty list. The click handler looks the artist up in the passed list by the index in the
     * view tag, so it reads whatever that list holds at click time.
     */
    public void getSingerViewGroup(final List<SingerModelNew.DataBean.ArtistsBean> artistsBean) {

        if ((artistsBean != null) && (artistsBean.size() > 0)) {

            if (linearLayoutSingers != null) {
                Log.d("jdoe", "Grid layout is null ");
                linearLayoutSingers.removeAllViews();
                for (int i = 0; i < artistsBean.size(); i++) {

                    // With a null parent, the item root's layout_* attributes are not applied, and
                    // addView gives each item the container's default layout params.
                    View v = mInflater.inflate(R.layout.item_singer_layout, null, false);
                    CircularImageView img_cover = v.findViewById(R.id.img_cover);
                    TextView text_playlist_name = v.findViewById(R.id.text_playlist_name);
                    Glide.with(getActivity()).load(artistsBean.get(i).getCoverUrl()).dontAnimate().into(img_cover);
                    img_cover.setShadowRadius(0);
                    text_playlist_name.setText(artistsBean.get(i).getName());
                    linearLayoutSingers.addView(v);
                    // the tag holds the artist's index for the click handler
                    v.setTag(i);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), PlaylistActivity.class);
                            // The tag string is parsed back into the index. The third artist view
                            // has tag 2, so every extra is read from artistsBean.get(2).
                            intent.putExtra("playlistId", artistsBean.get(Integer.valueOf(v.getTag().toString())).getPlaylistId());
                            intent.putExtra("imgUrl", artistsBean.get(Integer.valueOf(v.getTag().toString())).getCoverUrl());
                            intent.putExtra("title", artistsBean.get(Integer.valueOf(v.getTag().toString())).getName());
                            intent.putExtra("artist", artistsBean.get(Integer.valueOf(v.getTag().toString())).getName());
                            intent.putExtra("songNum", 0);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void init() {

        showSuccessLayout();
        setStateBar(false);

        // Swipe refresh calls onRefresh, which reloads the first page through getData.
        mRefreshLayout.setOnRefreshListener(this);

        loadMoreFooterView = new LoadMoreFooterView(getContext());
        mRecyclerView.addFooterView(loadMoreFooterView);
        // The footer is both added to the list and registered as the load-more view, so reaching
        // it calls onLoadMore.
        mRecyclerView.setLoadMoreView(loadMoreFooterView);
        mRecyclerView.setLoadMoreListener(this);
        // Marks the list as not empty with more to load, so the first scroll to the footer can
        // trigger paging.
        mRecyclerView.loadMoreFinish(false, true);

        // pull-to-refresh only while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and negative as it collapses;
                // an offset of -40, for example, disables refresh.
                if (verticalOffset >= 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });

        // Two columns. No span-size lookup is set, so each hot-song item takes one span and items
        // sit in pairs.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);

        mInflater = LayoutInflater.from(getActivity());

        playlistAdapter = new DiscoveryHotSongsAdapter(getContext(), mDatas, mRecyclerView);
        mRecyclerView.setAdapter(playlistAdapter);
        mRecyclerView.setHasFixedSize(true);

        // With the list just cleared, initDots removes any old dots and builds none; they appear
        // only after the first banner result.
        carouselDatas.clear();
        initDots();

        bannerView.setDuration(2000);
        bannerView.setDelayedTime(3500);
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The position indexes carouselDatas, the same list given to setPages, so page n
                // opens carouselDatas[n].
                HomeScreenModel.DataBean.BannerBean bean = carouselDatas.get(position);
                Intent intent = new Intent(getActivity(), PlaylistActivity.class);
                intent.putExtra("playlistId", bean.getPlaylistId());
                intent.putExtra("imgUrl", bean.getCoverUrl());
                intent.putExtra("title", bean.getArtistName());
                intent.putExtra("artist", bean.getArtistName());
                intent.putExtra("songNum", 0);
                startActivity(intent);
                // The analytics event is logged after the playlist screen is started.
                AnalyticsHelper.eventClickDiscoveryBanner(mFirebaseAnalytics);
            }
        });
        mzHolderCreator = new MZHolderCreator<CarouselBannerAdapter>() {
            @Override
            public CarouselBannerAdapter createViewHolder() {
                return new CarouselBannerAdapter();
            }
        };

        bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects the dot at the page position and clears the rest. With three banners on
                // page 1, dots 0 and 2 are cleared and dot 1 is selected.
                for (int i = 0; i < dotsList.size(); i++) {
                    if (i == position)
                        dotsList.get(i).setSelected(true);
                    else
                        dotsList.get(i).setSelected(false);
                }

                // Restarts auto-scroll if it was stopped, for example by setUserVisibleHint, once
                // the user lands on a page.
                if (!bannerView.isStarted()) {
                    bannerView.start();
                }
            }

            // pause auto-scrolling while the user drags, resume once settling
            @Override
            public void onPageScrollStateChanged(int state) {
                // Pausing only on the first drag event and restarting only when a drag-paused page
                // settles keeps auto-scroll from fighting the user's finger.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && !isUserTouching) {
                    isUserTouching = true;
                    bannerView.pause();
                }
                if (state == ViewPager.SCROLL_STATE_SETTLING && isUserTouching) {
                    isUserTouching = false;
                    bannerView.start();
                }
            }
        });

        // The library's own indicator is hidden; the dots in indicatorLayout are shown instead.
        bannerView.setIndicatorVisible(false);
    }

    /**
     * Rebuilds the dot row from carouselDatas. It does nothing while the fragment has no context.
     * Old dots and dotsList are cleared together so dot indexes keep matching page positions.
     */
    private void initDots() {

        if (getContext() != null) {
            if (indicatorLayout.getChildCount() > 0) {
                dotsList.clear();
                indicatorLayout.removeAllViews();
            }

            for (int i = 0; i < carouselDatas.size(); i++) {
                ImageView dotsView = new ImageView(getContext());
                dotsView.setImageResource(R.drawable.indicator_dot);
                // The banner starts on page 0, so only the first dot starts out selected.
                if (i == 0) {
                    dotsView.setSelected(true);
                } else {
                    dotsView.setSelected(false);
                }
                // LinearLayout.LayoutParams takes pixels, so each dot is 12 by 12 px with 8 px on
                // each side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
                params.setMargins(8, 0, 8, 0);
                indicatorLayout.addView(dotsView, params);
                dotsList.add(dotsView);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void getData() {
        // Hides the list and shows the shimmer until onSingerResultNew reverses this. A refresh
        // therefore shows the placeholder again, even though hot songs may arrive first.
        mRefreshLayout.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        container.startShimmer();
        getPresenter().getSingerResult(-1,null);
        // Requests home-screen items for pageCurrent. The response can come back through
        // onHomeScreenButtons, onBannerResultNew and onHotSongsResult.
        getPresenter().getHomeScreenItems(pageCurrent);
    }

    @Override
    public DiscoveryPresenter createPresenter() {
        return new DiscoveryPresenter(getContext());
    }

    @Override
    public void onRefresh() {
        // Resetting pageCurrent and clearing isLoadMore makes onHotSongsResult replace the grid
        // instead of appending to it.
        if (pageCurrent != 0)
            pageCurrent = 0;
        isLoadMore = false;
        getData();
    }

    @Override
    public void onLoadMore() {
        // If hasMore is not 1, the footer is told nothing remains and isLoading stays true, so
        // later calls do nothing until a result or onError clears it.
        if (!isLoading) {
            isLoading = true;
            isLoadMore = true;
            // The next page is requested only when the last response reported more. The return
            // leaves isLoading set until onHotSongsResult or onError clears it.
            if (hasMore == 1) {
                // Example: if the first page was 0 and reported hasMore 1, this requests page 1
                // and the result is appended.
                pageCurrent++;
                getPresenter().getHomeScreenItems(pageCurrent);
                return;
            }
            mRecyclerView.loadMoreFinish(false, false);
        }
    }

    @Override
    public DiscoveryView createView() {
        return new DiscoveryView() {
            @Override
            public void onSingerResult(SingerModel singerModel) {
            }

            @Override
            public void onPlaylistResult(CommomPlaylistModel commomPlaylistModel) {
                Log.d("jdoe", " onPlaylistResult ");
            }

            @Override
            public void onRankResult(RankModel rankModel) {

            }

            @Override
            public void onRankListResult(CommenVideoListModel videoList) {
            }

            @Override
            public void onHomeScreenButtons(List<HomeScreenModel.DataBean.HomeButtonsBean> homeButtonsBeanList) {
                Log.d("jdoe", " onHomeScreenButtons " + homeButtonsBeanList.size());
                // Stored for onClick, which reads entries by index when a button is tapped.
                DiscoveryFragment.this.homeButtonsBeanList = homeButtonsBeanList;
                DiscoveryFragment.this.homeScreenButtonLayout.setVisibility(View.VISIBLE);
                // Each label is set only if its entry exists; with two entries, the new button
                // keeps its previous text.
                if (homeButtonsBeanList != null && homeButtonsBeanList.size() > 0)
                    DiscoveryFragment.this.textViewRank.setText(homeButtonsBeanList.get(0).getArtistName());
                if (homeButtonsBeanList != null && homeButtonsBeanList.size() > 1)
                    DiscoveryFragment.this.textViewHot.setText(homeButtonsBeanList.get(1).getArtistName());
                if (homeButtonsBeanList != null && homeButtonsBeanList.size() > 2)
                    DiscoveryFragment.this.textViewNew.setText(homeButtonsBeanList.get(2).getArtistName());
            }

            @Override
            public void onSingerResultNew(SingerModelNew singerModel) {

                // A null model leaves the shimmer on and the list hidden.
                if (singerModel != null) {
                    singerDatas.clear();
                    // Takes the first 24 artists from the response, or all of a shorter list.
                    for (int i = 0; i < 24 && i < singerModel.getData().getArtists().size(); i++) {
                        singerDatas.add(singerModel.getData().getArtists().get(i));
                    }
                    getSingerViewGroup(singerDatas);
                    // Only this callback hides the shimmer and shows the refresh layout, so the
                    // singer response decides when the screen becomes visible.
                    container.stopShimmer();
                    container.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBannerResultNew(List<HomeScreenModel.DataBean.BannerBean> bannerList) {
                Log.d("jdoe", " onBannerResultNew " + bannerList.size());
                // Order matters here: the data is replaced first, then the old pages are removed
                // and the new ones set. initDots runs after carouselDatas is updated so the dot
                // count matches the page count.
                carouselDatas.clear();
                carouselDatas.addAll(bannerList);
                bannerView.remove();
                bannerView.setPages(carouselDatas, mzHolderCreator);
                bannerView.start();
                initDots();
                // Hands the same banner list to the presenter for caching after the carousel is
                // shown.
                getPresenter().cacheBannerData(bannerList);
            }

            @Override
            public void onHotSongsResult(HomeScreenModel.DataBean dataModel) {

                if (dataModel != null) {
                    // On a refresh with items already shown, the grid is replaced. On load-more,
                    // or when the grid is empty, items are appended. Example: 30 shown plus a
                    // 30-item next page gives 60, while a refresh returning 30 leaves 30.
                    if (!isLoadMore && mDatas.size() > 0) {
                        mDatas.clear();
                        mDatas.addAll(dataModel.getHotSongsLists());
                        playlistAdapter.notifyDataSetChanged();
                    } else {
                        mDatas.addAll(dataModel.getHotSongsLists());
                        playlistAdapter.notifyDataSetChanged();
                    }
                    mRefreshLayout.setRefreshing(false);

                    // The empty layout shows only when the combined list has no items after this
                    // result.
                    if (mDatas.size() > 0) {
                        showSuccessLayout();
                    } else {
                        showEmptyLayout();
                    }

                    // Stores the server's more-pages flag for the next onLoadMore, then clears
                    // isLoading and resets the footer so scrolling can page again.
                    hasMore = dataModel.getHasMore();
                    isLoading = false;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onError() {
                // Clearing isLoading lets a later scroll retry paging, and stopping the refresh
                // spinner keeps it from spinning after a failure.
                isLoading = false;
                mRefreshLayout.setRefreshing(false);
                showErrorLayout();
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (bannerView == null)
            return;

        if (isVisibleToUser) {
            bannerView.start();
        } else {
            bannerView.pause();
        }
    }

    /**
     * Turns swipe refresh off while a finger is down on the banner, so dragging the banner does
     * not start a refresh, and turns it back on when the finger lifts.
     */
    class BannerTouchListener implements MZBannerView.OnTouchListener {

        @Override
        public void onDown() {
            mRefreshLayout.setEnabled(false);
        }

        @Override
        public void onUp() {
            mRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Span sizes by position: 0 and 7 take 6, 1 through 6 take 2, and position 8 onward takes 3.
     * In a six-span grid that gives a full row, two rows of three, another full row, then two per
     * row.
     */
    class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            if (position == 0) {
                return 6;
            } else if (position >= 1 && position <= 6) {
                return 2;
            } else if (position == 7) {
                return 6;
            }
            return 3;
        }
    }

}
