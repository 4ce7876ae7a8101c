/*
 * Shows an alphabet-indexed list of artists that the user can filter locally by typing, and opens
 * a separate search screen when nothing matches. init wires the views, adapter and listeners.
 * getData asks the presenter for the singer list, and the nested SingerResultView takes the reply,
 * keeps it in singerModel and copies its artists into mDatas, the list the adapter shows. The text
 * watcher always filters from the stored singerModel, so it has nothing to work on until a reply
 * has arrived. searchKey is shared state: it is non-null after a query that matched no loaded
 * artist, and it decides what Cancel, the Done key and the reply handler do.
 */
package com.project.gugu.music.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pierfrancescosoffritti.youtubeplayer.utils.Utils;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.BannerEntity;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CommomPlaylistModel;
import com.project.gugu.music.service.entity.HomeScreenModel;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.service.entity.SingerModelNew;
import com.project.gugu.music.service.presenter.DiscoveryPresenter;
import com.project.gugu.music.service.view.DiscoveryView;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.adapter.SingerMoreAdapter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tubevideo.freemusic.player.R;

/**
 * Overrides the base fragment's hooks (init, getData, onRefresh, onLoadMore) and supplies its own
 * view and presenter through createView and createPresenter.
 */
public class CheckMoreSingerFragment extends BaseFragment<DiscoveryView, DiscoveryPresenter> {

    /**
     * These fields are filled from the layout's ids by CheckMoreSingerFragment_ViewBinding, so
     * they are null before binding and again after unbind.
     */
    @BindView(R.id.recycler_view)
    IndexFastScrollRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.editextSearchSinger)
    EditText editTextSearch;
    @BindView(R.id.imageViewSearch)
    ImageView imageViewSearch;
    @BindView(R.id.textViewCancel)
    TextView textViewCancel;
    @BindView(R.id.searchLayout)
   RelativeLayout searchLayout;

    private boolean isHasMore = false;
    private int limit = 50;

    /**
     * The adapter is built with this list and is given it again through setData; each clear or
     * addAll here is followed by a notify call so the rows redraw.
     */
    private List<SingerModelNew.DataBean.ArtistsBean> mDatas = new ArrayList<>();
    private SingerMoreAdapter mAdapter;

    /**
     * Set in getData when a request carries a non-empty searchKey, and cleared in onStop.
     */
    private boolean isSearchInitiated = false;
    /**
     * Reset to 0 by refresh and by Cancel, and incremented by onLoadMore.
     */
    private int page = 0;
    /**
     * Null while the list shows the loaded artists or a non-empty local match; it holds the typed
     * text after a query matched nothing, and is then sent to the presenter and to the custom
     * search screen.
     */
    private String searchKey = null;
    private int filteredResults=0;
    /**
     * The most recent reply; the text filter reads its artists as the full source list.
     */
    SingerModelNew singerModel;
    @Override
    public void init() {
        searchLayout.setVisibility(View.VISIBLE);

        Utils.setSystemBarColor(getActivity(), R.color.tube_red);
        admobBannerView();

        mRefreshLayout.setOnRefreshListener(this);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new SingerMoreAdapter(getContext(), mDatas,mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setIndexBarVisibility(true);
        mRecyclerView.setIndexTextSize(12);

        mRecyclerView.setIndexBarTextColor(R.color.white);
        mRecyclerView.setIndexBarColor(R.color.black);
        mAdapter.setOnItemClickListener(new ArtistClickListener());

        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel has two roles: with an unmatched query pending it restores the index bar,
                // clears the text and reloads from page 0; otherwise it closes the host activity.
                if (searchKey!=null){
                    mRecyclerView.setIndexBarVisibility(true);
                    mRecyclerView.setIndexBarHighLateTextVisibility(true);
                    mRecyclerView.invalidate();
                    imageViewSearch.setVisibility(View.GONE);
                    // setText fires the text watcher at once, which refills mDatas from
                    // singerModel; the clear below empties it again until the new reply arrives.
                    editTextSearch.setText("");
                    // Reset before getData so the request goes out without a query and the reply
                    // takes the full-list branch of onSingerResultNew.
                    searchKey=null;
                    page=0;
                    mDatas.clear();
                    getData();

                }else{

                    getActivity().finish();
                }

            }
        });

        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done starts the remote search only when the local filter found nothing;
                // returning false leaves the key to its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (searchKey!=null){
                        startCustomSearch();
                    }

                }
                return false;
            }
        });


        // Runs on every layout pass of the window and measures how much of the root view the
        // visible frame leaves uncovered at the bottom.
        editTextSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                editTextSearch.getWindowVisibleDisplayFrame(r);
                int screenHeight = editTextSearch.getRootView().getHeight();

// r.bottom is the position above soft keypad or device button.
// if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // With a root height of 2000 px and a visible frame ending at 1200 px, the gap is
                // 800 px, above the 300 px threshold, so the keyboard counts as shown.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
// keyboard probably just became visible
                    MyApplication.getInstance().getBinder().setBottomWindowLocation(0);

                    } else {
// keyboard probably just became hidden
                    MyApplication.getInstance().getBinder().setBottomWindowLocation(0);
                }
            }
        });

        // The icon is made visible only where searchKey is set, so a tap sends the unmatched query
        // to the search screen.
        imageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCustomSearch();
            }
        });



        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.d("morgan", "onTextChanged :  " + s);

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("Search Text", "afterTextChanged " + s.toString());

                // The index bar is shown only for an empty query, when the full list is back.
                if (s.length() > 0) {
                    mRecyclerView.setIndexBarVisibility(false);
                    mRecyclerView.setIndexBarHighLateTextVisibility(false);

                } else {
                    mRecyclerView.setIndexBarVisibility(true);
                    mRecyclerView.setIndexBarHighLateTextVisibility(true);
                    mRecyclerView.invalidate();
                }

                // no singer list loaded yet, nothing to filter
                if (singerModel == null) {
                    return;
                }

                // Filtering always starts from the full reply rather than from mDatas, so deleting
                // characters widens the results again.
                List<SingerModelNew.DataBean.ArtistsBean> list=singerModel.getData().getArtists();

                if (s.length() > 0) {

                    mRecyclerView.setIndexBarVisibility(false);

                    if (singerModel != null) {
                        List<SingerModelNew.DataBean.ArtistsBean> filterList = new ArrayList<>();
                        if (s != null && s.length() > 0) {
                            // Case-insensitive substring match on either the artist's search key
                            // or name; for example the query "ad" keeps an artist named "Adele".
                            String query = s.toString().toLowerCase();
                            for (SingerModelNew.DataBean.ArtistsBean artistsBean : list) {
                                if (artistsBean.getSearchKey().toLowerCase()
                                        .contains(query) || artistsBean.getName().toLowerCase()
                                        .contains(query)) {
                                    filterList.add(artistsBean);
                                }
                            }

                            // Records the match count of the latest filter pass.
                            filteredResults = filterList.size();
                            // searchKey holds the text only while it has no local match.
                            if (filterList.size() == 0) {
                                searchKey = editTextSearch.getText().toString();
                                // The search icon appears with an unmatched query so the user can
                                // hand it to the remote search.
                                imageViewSearch.setVisibility(View.VISIBLE);

                            }else{
                                searchKey = null;
                                imageViewSearch.setVisibility(View.GONE);

                            }


                            // Replaces the shown rows with the matches, or with nothing when none
                            // matched.
                            mDatas.clear();
                            mDatas.addAll(filterList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }




                } else {
                    // An empty query shows the whole stored reply again.
                    mDatas.clear();
                    mDatas.addAll(list);
                    mAdapter.setData(mDatas);
                    mAdapter.notifyDataSetChanged();

                }

            }
        });
    }

    @Override
    public void getData() {
        // The flag is only ever set here; onStop is what clears it.
        if (!TextUtils.isEmpty(searchKey)) {
            isSearchInitiated = true;
        }

        Log.d("morgan", "Check More Singer Fragment  for page  : " + page + ",With SearchKey = " + searchKey);
        // The reply is handled by SingerResultView.onSingerResultNew, which branches on searchKey;
        // a null key asks for the full list.
        getPresenter().getSingerResult(-1, searchKey);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_layout;
    }

    @Override
    public DiscoveryView createView() {
        return new SingerResultView();
    }

    @Override
    public DiscoveryPresenter createPresenter() {
        return new DiscoveryPresenter(getContext());
    }

    @Override
    public void onRefresh() {
        // Starts over from page 0 with an empty list before asking again.
        page = 0;
        mDatas.clear();
        getData();
    }

    @Override
    public void onLoadMore() {
        // Marks the request as a load-more so the reply is appended instead of replacing the list.
        isLoadMore = true;
        page++;
        getData();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("morgan", "onResume : ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("morgan", "onStop : ");
        // Clears the flag so a later request starts without it.
        isSearchInitiated = false;

    }

    /**
     * Only onSingerResultNew and onError act; every other callback of the view interface is left
     * empty.
     */
    class SingerResultView implements DiscoveryView {

        @Override
        public void onSingerResult(SingerModel singerModel) {

        }

        @Override
        public void onSingerResultNew(SingerModelNew singerModel) {
            Log.d("morgan", "getSingerResult onSingerResultNew  hasMore : " + singerModel.getData().getHasMore());
            Log.d("morgan", "getSingerResult onSingerResultNew  hasMore : " + singerModel.getData().getArtists().size());
            searchLayout.setVisibility(View.VISIBLE);
            // Stored before its content is checked, so even an empty reply becomes the filter's
            // source list.
            CheckMoreSingerFragment.this.singerModel=singerModel;
            editTextSearch.setVisibility(View.VISIBLE);

            // Without a query, the reply fills or extends the list; with one, it either shows the
            // results or opens the search screen.
            if (searchKey == null) {

                // An empty reply or a hasMore of 0 reports the end of paging, which only happens
                // when the recycler is a SwipeMenuRecyclerView.
                if (singerModel == null || singerModel.getData() == null || singerModel.getData().getArtists() == null || singerModel.getData().getArtists().size()==0 || singerModel.getData().getHasMore() == 0) {
                    if (mRecyclerView instanceof SwipeMenuRecyclerView) {
                        SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) mRecyclerView;
                        recyclerView.loadMoreFinish(false, false);
                    }
                }

                // Unless this reply answers onLoadMore, the old rows are removed first; their
                // count is read before clear, since clear leaves the list at size 0.
                if (!isLoadMore) {
                    if (mDatas.size() > 0) {
                        mAdapter.notifyItemRangeRemoved(0, mDatas.size());
                        mDatas.clear();
                    }
                }

                mDatas.addAll(singerModel.getData().getArtists());
                mAdapter.setData(mDatas);
                mAdapter.notifyDataSetChanged();

                // The result size picks the success or the empty layout.
                if (mDatas.size() > 0) {
                    showSuccessLayout();
                } else {
                    showEmptyLayout();
                }

                // Stops the spinner that a swipe-to-refresh started.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (mRecyclerView instanceof SwipeMenuRecyclerView) {
                    SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) mRecyclerView;
                    recyclerView.loadMoreFinish(false, true);
                }
            } else {

                // An empty reply to a query opens the custom search screen, with searchKey still
                // set; a non-empty one replaces the list with the results.
                if (singerModel == null || singerModel.getData() == null || singerModel.getData().getArtists() == null || singerModel.getData().getArtists().size()==0) {

                    showSuccessLayout();
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    // Sends the still-set searchKey to the custom search screen.
                    startCustomSearch();

                } else {

                    showSuccessLayout();
                    mDatas.clear();
                    mDatas.addAll(singerModel.getData().getArtists());
                    mAdapter.setData(mDatas);
                    mAdapter.notifyDataSetChanged();
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }

                    if (mRecyclerView instanceof SwipeMenuRecyclerView) {
                        SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) mRecyclerView;
                        recyclerView.loadMoreFinish(false, false);
                    }
                }
            }
        }

        public void onBannerResult(BannerEntity data) {

        }

        @Override
        public void onBannerResultNew(List<HomeScreenModel.DataBean.BannerBean> homeAdapterList) {

        }

        @Override
        public void onHomeScreenButtons(List<HomeScreenModel.DataBean.HomeButtonsBean> homeTagList) {

        }

        @Override
        public void onHotSongsResult(HomeScreenModel.DataBean data) {

        }

        @Override
        public void onRankResult(RankModel data) {

        }

        @Override
        public void onRankListResult(CommenVideoListModel data) {

        }

        @Override
        public void onPlaylistResult(CommomPlaylistModel data) {

        }

        @Override
        public void onError() {
            showErrorLayout();
        }
    }

    /**
     * Long clicks are not consumed; a tap opens the artist's playlist screen.
     */
    class ArtistClickListener implements BaseAdapter.OnItemClickListener<SingerModelNew.DataBean.ArtistsBean> {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, SingerModelNew.DataBean.ArtistsBean artistsBean, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, SingerModelNew.DataBean.ArtistsBean artistsBean, int position) {
            // Passes the artist's playlist id, cover URL and name, with a song count of 0.
            Intent intent = new Intent(getActivity(), PlaylistActivity.class);
            intent.putExtra("playlistId", artistsBean.getPlaylistId());
            intent.putExtra("imgUrl", artistsBean.getCoverUrl());
            intent.putExtra("title", artistsBean.getName());
            intent.putExtra("songNum", 0);
            startActivity(intent);

        }

    }

    /**
     * Opens CommonActivity with a fragmentType of 4 and the current searchKey as the singer name.
     */
    private void startCustomSearch() {
        Log.d("morgan", "startCustomSearch  searchKey : " + searchKey);
        Intent intent = new Intent(getContext(), CommonActivity.class);
        intent.putExtra("fragmentType", 4);
        intent.putExtra("singerName", searchKey);
        startActivity(intent);


    }


    /**
     * Sorts in place by name with String.compareTo, which is case-sensitive: "Zed" sorts before
     * "abba" because 'Z' (90) is less than 'a' (97).
     */
    private void sortList(List<SingerModelNew.DataBean.ArtistsBean> list) {

        Collections.sort(list, new Comparator<SingerModelNew.DataBean.ArtistsBean>() {
            @Override
            public int compare(SingerModelNew.DataBean.ArtistsBean artist1, SingerModelNew.DataBean.ArtistsBean artist2) {
                return (artist1.getName().compareTo(artist2.getName()));
            }
        });
    }


}
