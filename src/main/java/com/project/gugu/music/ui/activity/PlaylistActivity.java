/*
 * Shows one remote playlist: it reads the playlist id, cover URL, title, type and artist from the
 * launching Intent, fetches the items page by page through NormalPlaylistPresenter, and lists them
 * in a SwipeMenuRecyclerView with a load-more footer. Results come back through the inner
 * NormalPlaylistViewImpl, which appends to mDatas, stores the next page token and song total, and
 * retries failed fetches. Item taps and the play-all button copy mDatas into the inherited
 * playlist and hand it to the application's binder for playback. The like button saves or deletes
 * a collect entry keyed by title, and the app bar's scroll offset fades between expanded and
 * collapsed header controls.
 */
package com.project.gugu.music.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.service.firebase.AnalyticsHelper;
import com.project.gugu.music.service.presenter.NormalPlaylistPresenter;
import com.project.gugu.music.service.view.NormalPlaylistView;
import com.project.gugu.music.ui.adapter.NormalPlaylistAdapter;
import com.project.gugu.music.ui.base.BaseActivity;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.project.gugu.music.ui.customview.footer.LoadMoreFooterView;
import com.project.gugu.music.utils.BlurTransformation;
import com.project.gugu.music.utils.GlideSquareTransform;
import com.project.gugu.music.utils.ScreenUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tubevideo.freemusic.player.R;

@RequiresApi(api = Build.VERSION_CODES.M)
public class PlaylistActivity extends BaseActivity<NormalPlaylistView, NormalPlaylistPresenter>
    implements SwipeMenuRecyclerView.LoadMoreListener {

  @BindView(R.id.appbar)
  AppBarLayout appBarLayout;
  @BindView(R.id.btn_collect1)
  ImageView btnCollect;
  @BindView(R.id.img_back)
  ImageView imgBack;
  @BindView(R.id.img_back_white)
  ImageView imgBackWhite;
  @BindView(R.id.img_cover)
  ImageView imgCover;
  @BindView(R.id.img_cover_bg)
  ImageView imgCoverBg;
  @BindView(R.id.recycler_view)
  SwipeMenuRecyclerView mRecyclerView;
  @BindView(R.id.status_view)
  View statusView;
  @BindView(R.id.text_title)
  TextView textTitle;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  private String imgUrl = "";
  /**
   * Tracks whether a collect entry exists for this title and decides whether the like button saves
   * or deletes; it is set in init and by the view's collect callbacks.
   */
  private boolean isCollectExist = false;
  /**
   * Becomes true once the first page arrives; until then play-all and like only show a loading
   * toast.
   */
  private boolean isFirstLoaded = false;
  /**
   * Blocks onLoadMore from firing a second request while one is in flight; it is cleared when a
   * page arrives.
   */
  private boolean isLoading = false;
  private NormalPlaylistAdapter mAdapter;
  private List<NormalPlaylistModel.ItemsBean> mDatas = new ArrayList<>();
  private SwipeMenuRecyclerView.LoadMoreView mLoadMoreListener;
  private LoadMoreFooterView loadMoreFooterView;
  /**
   * Starts empty for the first request and becomes null when a response has no further page, which
   * onLoadMore treats as the end of the list.
   */
  private String pageToken = "";
  private String playlistId = "";
  private String title = "";
  /**
   * Measured toolbar height before ToolbarLayoutListener adds the status-bar height.
   */
  private int toolbarHeight = 0;
  private CreatedCollectlistEntity entity;
  private int colorCreated;
  private int colorCancel;
  private String type = "";
  /**
   * Total item count from the latest response, stored with a new collect entry.
   */
  private long songNum;
  private String artist = "";

  @Override
  protected void onStop() {

    super.onStop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resumes playback that was waiting on the overlay permission: once the flag is set and the
    // check now passes, the flag is cleared and the inherited playlist loads at playlistIndex. Any
    // exception is only printed.
    if (isFloatPermissionRequested
        && checkFloatPermission()) {
      try {
        isFloatPermissionRequested = false;
        MyApplication.getInstance().getBinder().loadVideo(playlist,playlistIndex);
      }catch ( Exception e){
        e.printStackTrace();
      }
    }

    // Registered here and unregistered in onPause, so the receiver is active only while the screen
    // is in the foreground; each "action.updateUI" broadcast redraws the list.
    IntentFilter filter = new IntentFilter();
    filter.addAction("action.updateUI");
    registerReceiver(videoStateChangeReceiver, filter);
    // Redraws on return in case playback changed while the screen was paused.
    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }

  }

  BroadcastReceiver videoStateChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      mAdapter.notifyDataSetChanged();

    }
  };
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding must come before init, which uses the bound views at once.
    ButterKnife.bind(this);
    hideStatusBar();
    setHideBanner(true);
    init();
    setStatusBarContentColor();
    AnalyticsHelper.eventShowSearchPlaylist(mFirebaseAnalytics);
  }

  private void init() {
    Intent intent = getIntent();
    playlistId = intent.getStringExtra("playlistId");
    imgUrl = intent.getStringExtra("imgUrl");
    title = intent.getStringExtra("title");
    type = intent.getStringExtra("type");
    artist = intent.getStringExtra("artist");
    if ((type != null) && (type.equals("2"))) {
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      colorCreated = ContextCompat.getColor(this, R.color.success_stroke_color);
      colorCancel = ContextCompat.getColor(this, R.color.colorSubTheme);
    } else {
      colorCreated = getResources().getColor(R.color.success_stroke_color);
      colorCancel = getResources().getColor(R.color.colorSubTheme);
    }
    // The saved-collect lookup goes by title, so the like icon starts pink whenever an entry with
    // the same title exists.
    entity = getPresenter().getCollectItemByTitle(title);
    if (entity != null) {
      isCollectExist = true;
      btnCollect.setImageResource(R.drawable.ic_like_pink);
    } else {
      isCollectExist = false;
      btnCollect.setImageResource(R.drawable.ic_like_white);
    }
    // The status view must be set up before showLoadingLayout switches it; it later changes to
    // success, empty or error as responses arrive.
    setupStatusLayoutManager(statusView);
    showLoadingLayout();
    // The toolbar's height is known only after layout, so the status-bar adjustment is deferred to
    // ToolbarLayoutListener.
    toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener());
    loadMoreFooterView = new LoadMoreFooterView(this);
    mRecyclerView.addFooterView(loadMoreFooterView);
    mRecyclerView.setLoadMoreView(loadMoreFooterView);
    mRecyclerView.setLoadMoreListener(this);
    // Initial footer state is a non-empty list with more to come, so reaching the footer can
    // trigger onLoadMore.
    mRecyclerView.loadMoreFinish(false, true);
    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
    // The adapter is built over mDatas, so later addAll calls followed by notifyDataSetChanged are
    // enough to show new pages.
    mAdapter = new NormalPlaylistAdapter(this, mDatas,mRecyclerView);
    mAdapter.setTitle(title);
    mRecyclerView.setAdapter(mAdapter);



    mAdapter.setOnItemClickListener(new ItemClickListener());

    appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener());
    // A blurred copy of the cover fills the header background; the placeholder shows while loading
    // and on failure.
    Glide
        .with(this)
        .load(imgUrl)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .placeholder(R.mipmap.flur_bg)
        .error(R.mipmap.flur_bg)
        .bitmapTransform(new BlurTransformation(this, 15))
        .dontAnimate()
        .into(imgCoverBg);
    Glide
        .with(this)
        .load(imgUrl)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .placeholder(R.mipmap.icon_bitmap_rectangle)
        .error(R.mipmap.icon_bitmap_rectangle)
        .dontAnimate()
        .centerCrop()
        .bitmapTransform(new GlideSquareTransform(this,5))
        .into(imgCover);
    textTitle.setText(title);
    toolbarTitle.setText(title);
    // The first request goes out with the empty pageToken.
    getData();
  }

  @Override
  public void onLoadMore() {
    if (!isLoading) {
      isLoading = true;
      // A null token means the last response had no next page, so the loading layout is replaced
      // and the footer is told no more data follows.
      if (pageToken != null) {
        getPresenter().getPlaylist(playlistId, pageToken);
      } else {
        showSuccessLayout();
        mRecyclerView.loadMoreFinish(false, false);
      }
    }
  }

  @Override
  public void getData() {
    // Each call counts toward the retry limit checked in onError; the direct request in onLoadMore
    // does not increment the counter.
    getPlaylistCount++;
    getPresenter().getPlaylist(playlistId,pageToken);
  }

  @OnClick({ R.id.img_back, R.id.btn_play_all, R.id.btn_collect1 })
  public void onClick(View view) {
    switch (view.getId()) {
      default: {

      }
      break;
      case R.id.img_back:
        finish();
        break;
      case R.id.btn_play_all: {
        if (!isFirstLoaded) {
          Toast.makeText(this, getResources().getString(R.string.loading), Toast.LENGTH_SHORT).show();
        } else {
          // Rebuilds the shared playlist from every loaded item in list order, so playback covers
          // only the pages fetched so far; the artist comes from the launch Intent, not from the
          // item.
          playlist.clear();
          for (int i = 0; i < mDatas.size(); i++) {
            CurrentPlayListModel currentPlayListModel = new CurrentPlayListModel();
            currentPlayListModel.setTitle(mDatas.get(i).getSnippet().getTitle());
            currentPlayListModel.setChannelTitle(mDatas.get(i).getSnippet().getChannelTitle());
            currentPlayListModel.setVideoId(mDatas.get(i).getSnippet().getResourceId().getVideoId());
            currentPlayListModel.setArtistName(artist);
            // If the thumbnail lookup throws, the catch sets an empty URL so the rest of the list
            // is still built.
            try {
              if (mDatas.get(i).getSnippet().getThumbnails().getMedium() != null) {
                currentPlayListModel.setUrl(mDatas.get(i).getSnippet().getThumbnails().getMedium().getUrl());
              }
            } catch (Exception E) {
              currentPlayListModel.setUrl("");
            }
            playlist.add(currentPlayListModel);
          }
          // Playback starts at the first track only when the overlay check passes, the list is
          // non-empty and the binder exists; otherwise nothing plays.
          if (checkFloatPermission()) {
            if (playlist.size() > 0) {
              if (MyApplication.getInstance().getBinder() != null) {
                MyApplication.getInstance().getBinder().loadVideo(playlist, 0);
              }

            }
          }

        }
      }
      break;
      case R.id.btn_collect1:
        if (!isFirstLoaded) {
          Toast.makeText(this, getResources().getString(R.string.loading), Toast.LENGTH_SHORT).show();
        }else {
          // A new entry stores the current time, title, cover URL, id, the type (set to "2" when
          // absent) and the last reported song total. The icon and isCollectExist are changed by
          // the view callbacks, not here.
          if (!isCollectExist) {
            if (type == null) {
              type = "2";
            }
            CreatedCollectlistEntity newEntity = new CreatedCollectlistEntity(
                new Date(),
                title,
                imgUrl,
                "",
                "",
                songNum,
                playlistId,
                type
            );
            getPresenter().saveCollectList(newEntity);
            entity = newEntity;
            Toast.makeText(this, getString(R.string.new_collect), Toast.LENGTH_LONG).show();
          } else {
            // Deletion looks the entry up again by title rather than using the cached entity.
            getPresenter().deleteCollectlist(getPresenter().getCollectItemByTitle(title));
            Toast.makeText(this, getString(R.string.cancel_collect), Toast.LENGTH_LONG).show();
          }
        }
        break;
    }
  }

  /**
   * Counts getData calls and is never reset, so all retries over the screen's life share one
   * limit.
   */
  int getPlaylistCount = 0;
  @Override
  public NormalPlaylistView createView() {
    return new NormalPlaylistViewImpl();
  }

  @Override
  public NormalPlaylistPresenter createPresenter() {
    return new NormalPlaylistPresenter(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pairs with the registration in onResume.
    unregisterReceiver(videoStateChangeReceiver);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_playlist;
  }

  class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
      int totalScrollRange = appBarLayout.getTotalScrollRange();
      // Fully expanded: only the white back arrow is visible.
      if (verticalOffset == 0) {
        toolbarTitle.setAlpha(0);
        imgBackWhite.setAlpha(1);
        imgBack.setAlpha(0);
      } else {
        // Alpha is the collapsed fraction of the scroll range. With a range of 300 and an offset
        // of -150 it is 0.5, so the toolbar title and dark arrow are half shown and the white
        // arrow half faded; at -300 the header is fully collapsed.
        float alpha = Math.abs(verticalOffset * 1.0f / totalScrollRange);
        toolbarTitle.setAlpha(alpha);
        imgBackWhite.setAlpha(1 - alpha);
        imgBack.setAlpha(alpha);
      }
    }
  }

  class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    @Override
    public void onGlobalLayout() {
      // Removed first so the adjustment runs once; setLayoutParams causes another layout, and a
      // listener left in place would add the status-bar height again on each pass.
      toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      toolbarHeight = toolbar.getMeasuredHeight();
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
      // Extends the toolbar under the status bar and pads its content down by the same amount,
      // keeping the title below the status icons.
      layoutParams.height = toolbarHeight + ScreenUtil.getStatusBarHeight(PlaylistActivity.this);
      toolbar.setPadding(0, ScreenUtil.getStatusBarHeight(PlaylistActivity.this), 0, 0);
      toolbar.setLayoutParams(layoutParams);
    }
  }

  /**
   * Receives presenter results for the activity and updates its fields and views.
   */
  class NormalPlaylistViewImpl implements NormalPlaylistView {

    @Override
    public void onGetPlaylist(NormalPlaylistModel model) {
        if (model != null) {
          // Null entries are filtered out before appending, since the playlist builders read each
          // item's snippet.
          model.filterNullObject();
          mDatas.addAll(model.getItems());
          mAdapter.notifyDataSetChanged();
          pageToken = model.getNextPageToken();
          if (mDatas.size() > 0) {
            showSuccessLayout();
          } else {
            showEmptyLayout();
          }
          isLoading = false;
          isFirstLoaded = true;

          // Each page refreshes the total and writes it to the saved collect entry for this title
          // and type.
          songNum = model.getPageInfo().getTotalResults();
          getPresenter().updateSongNum(title, type, songNum);
          // Re-arms the footer for the next page.
          mRecyclerView.loadMoreFinish(false, true);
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

    @Override
    public void onError() {
        // Retries through getData until the counter passes five. For example, the first load makes
        // the count 1; if it and each retry fail, retries run at counts 2 to 6, and the failure at
        // count 6 shows the error layout, so a first load that keeps failing makes six requests.
        if (getPlaylistCount > 5){
            showErrorLayout();
        }else {
          getData();
        }
    }
  }

  class ItemClickListener implements BaseAdapter.OnItemClickListener<NormalPlaylistModel.ItemsBean> {

    @Override
    public void onItemClick(ViewGroup parent, View view, NormalPlaylistModel.ItemsBean data, int position) {
      // Builds the same playlist as play-all but starts at the tapped position; here a missing
      // thumbnail is checked instead of caught, so the URL is left unset.
      playlist.clear();
      playlistIndex = position;
      for (int i = 0;i < mDatas.size();i++){
        CurrentPlayListModel currentPlayListModel = new CurrentPlayListModel();
        currentPlayListModel.setTitle(mDatas.get(i).getSnippet().getTitle());
        currentPlayListModel.setChannelTitle(mDatas.get(i).getSnippet().getChannelTitle());
        currentPlayListModel.setVideoId(mDatas.get(i).getSnippet().getResourceId().getVideoId());
        if (mDatas.get(i).getSnippet().getThumbnails() != null && mDatas.get(i).getSnippet().getThumbnails().getMedium() != null) {
            currentPlayListModel.setUrl(mDatas.get(i).getSnippet().getThumbnails().getMedium().getUrl());
        }
        currentPlayListModel.setArtistName(artist);
        playlist.add(currentPlayListModel);
        mAdapter.notifyDataSetChanged();
      }

      // Playback failures, including a missing binder, are printed and ignored.
      if (checkFloatPermission()) {
        try {
          MyApplication.getInstance().getBinder().loadVideo(playlist, playlistIndex);
        }catch ( Exception e){
          e.printStackTrace();
        }
      }

    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, NormalPlaylistModel.ItemsBean data, int position) {
      // Returning false leaves long presses unhandled.
      return false;
    }
  }
}
