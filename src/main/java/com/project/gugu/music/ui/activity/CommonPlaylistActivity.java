/*
 * State lives in the activity: mDatas gathers pages in arrival order and feeds both the adapter
 * and the play queue, pageNo and isFirstLoaded track loading, and isCollectExist mirrors the
 * heart. onCreate calls getData once and each load-more calls it again; the presenter answers
 * through onGetVideoList or onError. onCollected and onCancelCollect set the heart, and onCreate
 * picks one of them from the stored entries.
 */
package com.project.gugu.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.presenter.CommomPlaylistPresenter;
import com.project.gugu.music.service.view.CommonPlaylistView;
import com.project.gugu.music.ui.adapter.CommonVideolistAdapter;
import com.project.gugu.music.ui.base.BaseActivity;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.project.gugu.music.ui.customview.footer.LoadMoreFooterView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tubevideo.freemusic.player.R;

/**
 * A server song list saved in My Music (collect type "3"): its songs page in from the server, a
 * tap plays the loaded list from that song, and the heart collects or un-collects the list. Extras:
 * "playlistId", "imgUrl", "title".
 */
public class CommonPlaylistActivity extends BaseActivity<CommonPlaylistView, CommomPlaylistPresenter>
        implements CommonPlaylistView, SwipeMenuRecyclerView.LoadMoreListener, View.OnClickListener {

    /**
     * Page size sent to the presenter and the threshold for deciding whether another page exists.
     */
    private static final int PAGE_COUNT = 20;
    private SwipeMenuRecyclerView mRecyclerView;
    private ImageView btnCollect;
    private CommonVideolistAdapter mAdapter;
    /**
     * The adapter shows this same list, so additions need notifyDataSetChanged, and a tap copies
     * it into the play queue.
     */
    private List<CommenVideoListModel.SongsBean> mDatas = new ArrayList<>();
    /**
     * These defaults are replaced in onCreate by the intent extras, which are null when the
     * starter left them out.
     */
    private String playlistId = "";
    private String imgUrl = "";
    private String title = "";
    /**
     * Next page to request; it advances only when a page has arrived, so a failed page is asked
     * for again.
     */
    private int pageNo = 0;
    /**
     * onClick reads this to choose between saving and deleting the collect entry.
     */
    private boolean isCollectExist = false;
    /**
     * Set by the first page that arrives; until then the heart only shows a loading toast, so a
     * list is never saved with a song count taken before any page arrived.
     */
    private boolean isFirstLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        playlistId = intent.getStringExtra("playlistId");
        imgUrl = intent.getStringExtra("imgUrl");
        title = intent.getStringExtra("title");
        mRecyclerView = findViewById(R.id.recycler_view);
        btnCollect = findViewById(R.id.btn_collect);
        btnCollect.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_title)).setText(title);
        // SOURCE keeps the downloaded original on disk, and the same placeholder image covers both
        // loading and failure.
        Glide.with(this)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.icon_bitmap_rectangle)
                .error(R.mipmap.icon_bitmap_rectangle)
                .dontAnimate()
                .centerCrop()
                .into((ImageView) findViewById(R.id.img_cover));
        // As in PlaylistActivity, the list counts as collected when an entry has its title.
        if (getPresenter().getCollectItemByTitle(title) != null) {
            onCollected();
        } else {
            onCancelCollect();
        }
        setupStatusLayoutManager(findViewById(R.id.status_view));
        // The status layout starts at loading and is switched later by onGetVideoList or onError.
        showLoadingLayout();
        // The footer is both the visible last row and the load-more view; the listener is this
        // activity, whose onLoadMore requests the next page.
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(this);
        mRecyclerView.addFooterView(loadMoreFooterView);
        mRecyclerView.setLoadMoreView(loadMoreFooterView);
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mAdapter = new CommonVideolistAdapter(this, mDatas, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ItemClickListener());
        // Requests page 0 here; every later page comes through onLoadMore.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the overlay permission screen: play what was tapped before it.
        if (isFloatPermissionRequested && checkFloatPermission()) {
            // Cleared before playing so a later resume does not start the queue again.
            isFloatPermissionRequested = false;
            // Without a bound player binder the stored queue is not played.
            if (MyApplication.getInstance().getBinder() != null) {
                MyApplication.getInstance().getBinder().loadVideo(playlist, playlistIndex);
            }
        }
    }

    @Override
    public void getData() {
        // Always asks for the current pageNo, so a second call before the answer arrives requests
        // the same page number again.
        getPresenter().getPlaylist(playlistId, pageNo, PAGE_COUNT);
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_collect:
                // Before the first page arrives the song count is unknown, so collecting waits.
                if (!isFirstLoaded) {
                    Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
                } else if (!isCollectExist) {
                    // The entry stores the current time, title, cover, the number of songs loaded
                    // so far and the playlist id, with type "3".
                    getPresenter().saveCollectList(new CreatedCollectlistEntity(new Date(), title, imgUrl,
                            "", "", mDatas.size(), playlistId, "3"));
                    Toast.makeText(this, getString(R.string.new_collect), Toast.LENGTH_LONG).show();
                } else {
                    // Looks the entry up again by title, the same key onCreate used to set the
                    // heart.
                    getPresenter().deleteCollectlist(getPresenter().getCollectItemByTitle(title));
                    Toast.makeText(this, getString(R.string.cancel_collect), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onGetVideoList(CommenVideoListModel model) {
        // A null model is ignored: pageNo, the list and the layout stay as they were.
        if (model != null) {
            mDatas.addAll(model.getSongs());
            mAdapter.notifyDataSetChanged();
            // With PAGE_COUNT 20, once pages 0 and 1 have arrived pageNo is 2 and mDatas holds up
            // to 40 songs.
            pageNo++;
            isFirstLoaded = true;
            // The layout follows the total so far, so an empty later page keeps the loaded songs
            // on screen.
            if (mDatas.size() > 0) {
                showSuccessLayout();
            } else {
                showEmptyLayout();
            }
            // A page shorter than PAGE_COUNT is the last one.
            mRecyclerView.loadMoreFinish(mDatas.size() == 0, model.getSongs().size() >= PAGE_COUNT);
        }
    }

    @Override
    public void onCollected() {
        isCollectExist = true;
        btnCollect.setImageResource(R.drawable.ic_like_pink);
    }

    @Override
    public void onCancelCollect() {
        isCollectExist = false;
        btnCollect.setImageResource(R.drawable.ic_like_white);
    }

    /**
     * A failed first page shows the error layout; a failed later page re-arms load-more.
     */
    @Override
    public void onError() {
        if (mDatas.size() == 0) {
            showErrorLayout();
        } else {
            // false marks the list as not empty and true keeps more pages expected, so scrolling
            // to the end again retries.
            mRecyclerView.loadMoreFinish(false, true);
        }
    }

    @Override
    public CommomPlaylistPresenter createPresenter() {
        return new CommomPlaylistPresenter(this);
    }

    @Override
    public CommonPlaylistView createView() {
        // The activity is its own view, so presenter results land directly in the callbacks above.
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_playlist;
    }

    /**
     * Builds the queue in the inherited fields playlist and playlistIndex, which onResume also
     * reads.
     */
    class ItemClickListener implements BaseAdapter.OnItemClickListener<CommenVideoListModel.SongsBean> {

        @Override
        public void onItemClick(ViewGroup parent, View view, CommenVideoListModel.SongsBean data, int position) {
            // The whole loaded list becomes the queue, starting at the tapped song.
            playlist.clear();
            playlistIndex = position;
            // Each song's sid becomes the videoId and its coverUrl the url of its queue entry.
            for (CommenVideoListModel.SongsBean song : mDatas) {
                CurrentPlayListModel model = new CurrentPlayListModel();
                model.setTitle(song.getTitle());
                model.setChannelTitle(song.getChannelTitle());
                model.setVideoId(song.getSid());
                model.setUrl(song.getCoverUrl());
                playlist.add(model);
            }
            // When the permission check fails nothing plays here; onResume plays the stored queue
            // once isFloatPermissionRequested is set and permission is granted.
            if (checkFloatPermission() && MyApplication.getInstance().getBinder() != null) {
                MyApplication.getInstance().getBinder().loadVideo(playlist, playlistIndex);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, CommenVideoListModel.SongsBean data, int position) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
