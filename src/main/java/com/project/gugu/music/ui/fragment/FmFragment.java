/*
 * Shows a swipeable carousel of songs for a selected tab, with play/pause, previous/next,
 * play-mode and a seek bar, and drives playback through the application's binder. getData asks the
 * presenter for tabs. onGetTab builds the tab titles and then requests the first tab's songs, and
 * onGetVideolist fills mDatas and rebuilds the inherited playlist from it so both stay
 * index-aligned. Settling on a new card loads that index into the binder, and reaching the last
 * card requests the next page. The binder reports back through the OnVideoStateListener callbacks,
 * which only touch this screen while isFromFm is true; the play mode is shared with other screens
 * through the "playModel" preference.
 */
package com.project.gugu.music.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CommomPlaylistModel;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.firebase.AnalyticsHelper;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.service.presenter.FmPresenter;
import com.project.gugu.music.service.view.FmView;
import com.project.gugu.music.ui.adapter.FmAdapter;
import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.ui.customview.FmSeekBarView;
import com.project.gugu.music.ui.customview.MyViewPager;
import com.project.gugu.music.ui.customview.ScaleTransitionPagerTitleView;
import com.project.gugu.music.ui.dialog.BottomDialog;
import com.project.gugu.music.ui.dialog.CollectDialog;
import com.project.gugu.music.ui.interfaces.OnDialogItemClickListener;
import com.project.gugu.music.ui.interfaces.OnVideoStateListener;
import com.project.gugu.music.ui.receiver.FmPlayModelReceiver;
import com.project.gugu.music.utils.PreferencesUtils;
import com.project.gugu.music.utils.ScreenUtil;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Listens to three sources: scroll state from the carousel, playback events from the binder
 * (registered in init) and position changes from the seek bar.
 */
public class FmFragment extends BaseFragment<FmView, FmPresenter> implements DiscreteScrollView.ScrollStateChangeListener, OnVideoStateListener, FmSeekBarView.OnPositionChangeListener {
    @BindView(R.id.view_pager)
    MyViewPager viewPager;

    @BindView(R.id.magic_indicator)
    MagicIndicator indicator;
    @BindView(R.id.discrete_scroll_view)
    DiscreteScrollView mDiscreteScrollView;
    @BindView(R.id.seek_bar)
    FmSeekBarView fmSeekBarView;
    @BindView(R.id.tv_title)
    TextView textTitle;
    /**
     * Index of the current card in both mDatas and playlist; prev/next, play/pause and the collect
     * dialog read it, and onVideoInfo moves it to the binder's index.
     */
    private int currentIndex = 0;
    /**
     * Taken from the play flag of onVideoInfo; while false the binder's state, duration and second
     * callbacks are ignored and play/pause reloads this list instead of toggling.
     */
    private boolean isFromFm = false;
    /**
     * Set on seek bar touch-down and cleared by the next state change; while set, progress ticks
     * do not move the thumb.
     */
    private boolean isFromUserTouch = false;
    @BindView(R.id.img_play_pause)
    ImageView imgPlayPause;
    @BindView(R.id.img_play_model)
    ImageView imgPlayModel;
    /**
     * Becomes true once the binder reports a video from this screen; from then on each list that
     * arrives is pushed to the binder at once.
     */
    private boolean isLoaded = false;
    /**
     * Starts at -1 so the first reported state always passes the change check in onVideoState.
     */
    private int lastState = -1;
    private FmAdapter mAdapter;
    private List<CommenVideoListModel.SongsBean> mDatas = new ArrayList<>();
    private List<CommomPlaylistModel.SongListsBean> mTabList = new ArrayList<>();
    private CollectDialog dialog;
    private CollectPresenter presenter;
    private BottomDialog bottomDialog;
    /**
     * Last playback fraction, second divided by videoDuration, in the range the seek bar takes.
     */
    private float position = 0;
    private FmPlayModelReceiver mReceiver;
    /**
     * Card where the current scroll began; onScrollEnd compares against it so a scroll that snaps
     * back to the same card loads nothing.
     */
    private int startPosition = 0;
    /**
     * Index into mTabList of the selected tab, used by retries and by next-page requests.
     */
    private int tabIndex = 0;

    /**
     * Last state from the binder: 1 shows the pause icon, and a seek made while it is 2 is
     * followed by playOrPause.
     */
    private int videoState;
    /**
     * Length set by onVideoDuration and used to turn seconds into a fraction and back.
     */
    private float videoDuration = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_player;
    }

    /**
     * Compared in onVideoInfo so only a change of video moves the carousel.
     */
    private String videoId = "";//正在播放的视频Id

    /**
     * Next and last only move currentIndex within bounds and scroll; the video is loaded by
     * onScrollEnd once the scroll settles. With 5 cards and currentIndex 4, next does nothing.
     */
    @OnClick({R.id.img_add, R.id.img_next, R.id.img_last, R.id.img_play_pause, R.id.img_play_model})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                dialog.show();
                break;
            case R.id.img_next:
                if (currentIndex != mDatas.size() - 1) {
                    currentIndex++;
                    mDiscreteScrollView.smoothScrollToPosition(currentIndex);
                }
                break;
            case R.id.img_last:
                if (currentIndex != 0) {
                    currentIndex--;
                    mDiscreteScrollView.smoothScrollToPosition(currentIndex);
                }
                break;
            case R.id.img_play_pause:
                // The tap is logged before the binder check, so it counts even when no binder
                // exists.
                AnalyticsHelper.eventClickFmPlayOrPauseButton(mFirebaseAnalytics);
                if (MyApplication.getInstance().getBinder() == null) {
                    return;
                }
                // An empty binder playlist means nothing is loaded, so the overlay permission is
                // checked first and then this list is loaded at currentIndex; otherwise the tap
                // toggles this screen's video or replaces another list with this one.
                if (MyApplication.getInstance().getBinder().getPlaylist().size() == 0) {
                    if (checkFloatPermission()) {
                        if (playlist.size() > 0) {
                            MyApplication.getInstance().getBinder().loadVideoFromFm(playlist, currentIndex);
                        }
                    }
                } else {
                    if (isFromFm) {
                        MyApplication.getInstance().getBinder().playOrPause();
                    } else {
                        MyApplication.getInstance().getBinder().loadVideoFromFm(playlist, currentIndex);
                    }
                }
                break;
            case R.id.img_play_model:
                // The preference is advanced first and then read back for the binder; a stored -1
                // changes neither.
                setPlayModel();
                if (MyApplication.getInstance().getBinder() != null) {
                    MyApplication.getInstance().getBinder().setPlayModel(PreferencesUtils.getInt(getContext(), "playModel", -1));
                }
                break;
        }
    }

    @Override
    public void init() {
        // Wires status layouts, dialogs, carousel, adapter and receiver; the binder only gets this
        // fragment as its listener if it exists at this point.
        showSuccessLayout();
        setPlayModelIcon();
        setStateBar(true);

        setupStatusLayoutManager(mDiscreteScrollView);
        presenter = new CollectPresenter(getContext());
        dialog = new CollectDialog(getContext());
        // The selected room id becomes the target collection for the card at currentIndex.
        dialog.setOnDialogClickListener(new OnDialogItemClickListener() {
            @Override
            public void onItemClick(long roomId) {
                // Saves the card currently shown into the chosen collection; before any card has
                // loaded there is nothing to save.
                if (currentIndex < playlist.size()) {
                    presenter.saveItemList(playlist.get(currentIndex).getTitle(), playlist.get(currentIndex).getChannelTitle(), playlist.get(currentIndex).getVideoId(), playlist.get(currentIndex).getUrl(), "", "", 0, roomId);
                }
            }
        });
        // Each item of the menu opens the collect dialog.
        bottomDialog = new BottomDialog(getContext())
                .orientation(LinearLayout.VERTICAL)
                .inflateMenu(R.menu.menu_fm, item -> dialog.show());

        if (MyApplication.getInstance().getBinder() != null) {
            MyApplication.getInstance().getBinder().setFmListener(this);
        }
        mDiscreteScrollView.setOrientation(DSVOrientation.HORIZONTAL);
        mDiscreteScrollView.addScrollStateChangeListener(this);
        // Keeps the title line in step with the centred card.
        mDiscreteScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                textTitle.setText(mDatas.get(adapterPosition).getTitle());
            }
        });

        // Side cards shrink to 0.8 of full size while the centred one stays full.
        mDiscreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());

        mDiscreteScrollView.setItemTransitionTimeMillis(300);


        // The adapter is given mDatas itself, so every change to mDatas must be followed by a
        // notify call.
        mAdapter = new FmAdapter(getContext(), mDatas, mDiscreteScrollView);
        mDiscreteScrollView.setAdapter(mAdapter);

        fmSeekBarView.setOnPositionChangeListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.update_fm_playmodel");
        // Re-reads the preference when "action.update_fm_playmodel" arrives so the icon follows
        // changes made elsewhere; unregistered in onDestroy.
        mReceiver = new FmPlayModelReceiver(new FmPlayModelReceiver.FmPlayModelListener() {
            @Override
            public void onChange() {
                setPlayModelIcon();
            }
        });
        getActivity().registerReceiver(mReceiver, filter);

    }

    @Override
    public void setupStatusLayoutManager(View view) {
        // Both the empty and error layouts retry the current tab, and getVideosData falls back to
        // fetching tabs if none are loaded yet.
        statusLayoutManager = new StatusLayoutManager.Builder(view)
                .setLoadingLayout(inflate(R.layout.layout_loading))
                .setEmptyLayout(inflate(R.layout.layout_empty))
                .setErrorLayout(inflate(R.layout.layout_error))
                .setDefaultLayoutsBackgroundColor(Color.WHITE)
                .setEmptyClickViewID(R.id.ll_empty)
                .setErrorClickViewID(R.id.ll_error)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {

                    @Override
                    public void onEmptyChildClick(View view) {
                        statusLayoutManager.showLoadingLayout();
                        getVideosData(tabIndex);
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        statusLayoutManager.showLoadingLayout();
                        getVideosData(tabIndex);
                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }
                })
                .build();
    }

    @Override
    public void getData() {
        // Only tabs are requested here; the first tab's songs follow from onGetTab.
        getPresenter().getTab();
        showLoadingLayout();
    }

    /**
     * 切换到下一个播放模式
     */
    private void setPlayModel() {
        int playModel = PreferencesUtils.getInt(getContext(), "playModel", -1);
        if (playModel == -1) {
            return;
        }
        switch (playModel) {
            case 1:
                PreferencesUtils.putInt(getContext(), "playModel", 2);
                imgPlayModel.setImageResource(R.mipmap.icon_list_loop);
                break;
            case 2:
                PreferencesUtils.putInt(getContext(), "playModel", 3);
                imgPlayModel.setImageResource(R.mipmap.icon_random);
                break;
            case 3:
                PreferencesUtils.putInt(getContext(), "playModel", 1);
                imgPlayModel.setImageResource(R.mipmap.icon_single_loop);
                break;
        }
    }

    /**
     * 按保存的播放模式显示图标
     */
    private void setPlayModelIcon() {
        int playModel = PreferencesUtils.getInt(getContext(), "playModel", -1);
        if (playModel == -1) {
            return;
        }
        switch (playModel) {
            case 1:
                imgPlayModel.setImageResource(R.mipmap.icon_single_loop);
                break;
            case 2:
                imgPlayModel.setImageResource(R.mipmap.icon_list_loop);
                break;
            case 3:
                imgPlayModel.setImageResource(R.mipmap.icon_random);
                break;
        }
    }


    /**
     * Rebuilds the whole playlist from datas, preferring the high cover over the medium one; the
     * song's sid becomes the video id. It is passed all of mDatas each time, so after a later page
     * it holds every page in carousel order.
     */
    public void setPlaylist(List<CommenVideoListModel.SongsBean> datas) {
        playlist.clear();
        for (CommenVideoListModel.SongsBean item : datas) {
            if (item.getHigh() != null) {
                item.setCoverUrl(item.getHigh().getUrl());
            } else {
                if (item.getMedium() != null) {
                    item.setCoverUrl(item.getMedium().getUrl());
                }
            }

            CurrentPlayListModel model = new CurrentPlayListModel();
            model.setTitle(item.getTitle());
            model.setChannelTitle(item.getChannelTitle());
            model.setVideoId(item.getSid());
            model.setUrl(item.getCoverUrl());
            playlist.add(model);
        }
        // After a language switch the binder's FM state is reset along with the new list.
        if (MyApplication.getInstance().isSettingLanguage()) {
            if (MyApplication.getInstance().getBinder() != null) {
                MyApplication.getInstance().getBinder().resetFM();
            }
        }
    }


    /**
     * position is a tab index; with no tabs loaded the tabs are fetched instead.
     */
    public void getVideosData(int position) {
        if (mTabList.size() > 0) {
            showLoadingLayout();
            getPresenter().getVideoList(mTabList.get(position).getId(), pageCurrent, pageSize);
        } else {
            getPresenter().getTab();
        }

    }

    @Override
    public FmView createView() {
        return new FmView() {
            @Override
            public void onGetVideolist(CommenVideoListModel model) {
                // An empty first page leaves the current layout in place; an empty later page
                // still passes, adds nothing and rebuilds the playlist unchanged.
                if (model.getSongs().size() > 0 || isLoadMore) {
                    showSuccessLayout();
                    if (!isLoadMore) {
                        // The old cards are cleared and redrawn before the new page is added.
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mDatas.addAll(model.getSongs());
                    mAdapter.notifyDataSetChanged();
                    setPlaylist(mDatas);
                    // A fresh list starts at its first card; an appended page keeps the card
                    // reached, which goes on playing.
                    if (!isLoadMore) {
                        currentIndex = 0;
                        // Any exception from the scroll is dropped so the list is still handed to
                        // the binder below.
                        try {
                            mDiscreteScrollView.smoothScrollToPosition(currentIndex);
                        } catch (Exception e) {
                        }
                    }

                    // Once this screen has played, a new list goes straight to the binder at
                    // currentIndex: 0 for a fresh list, the card reached for a later page.
                    if (isLoaded) {
                        if (MyApplication.getInstance().getBinder() != null) {
                            MyApplication.getInstance().getBinder().loadVideoFromFm(playlist, currentIndex);
                        }
                    }
                }
            }

            @Override
            public void onGetTab(CommomPlaylistModel model) {

                // One blank View per tab fills the pager only so the indicator has pages to bind
                // to; the songs themselves are shown by the carousel.
                mTabList.clear();
                mTabList.addAll(model.getSong_lists());

                final List<View> views = new ArrayList<>();
                for (int i = 0; i < model.getSong_lists().size(); i++) {
                    View view = new View(getContext());
                    views.add(view);

                }
                viewPager.setAdapter(views);
                CommonNavigator commonNavigator = new CommonNavigator(getContext());
                commonNavigator.setSkimOver(true);
                // Half a screen of padding on each side lets the first and last titles scroll to
                // the centre.
                int padding = ScreenUtil.getScreenWidth(getContext()) / 2;
                commonNavigator.setLeftPadding(padding);
                commonNavigator.setRightPadding(padding);
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return mTabList == null ? 0 : mTabList.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, int index) {
                        ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                        colorTransitionPagerTitleView.setText(mTabList.get(index).getName());
                        // Titles show their selection through text scale and colour rather than an
                        // indicator line.
                        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x64));
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.tab_default_color));
                        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.common_font_color));
                        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Tapping the selected tab does nothing. A different tab resets
                                // the paging and reloads that tab's list from its first page.
                                if (tabIndex != index) {
                                    tabIndex = index;
                                    viewPager.setCurrentItem(index);
                                    pageToken = "";
                                    pageCurrent = 0;
                                    getVideosData(tabIndex);
                                    isLoadMore = false;
                                }
                            }
                        });
                        return colorTransitionPagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // No indicator is drawn under the titles.
                        return null;
                    }
                });
                indicator.setNavigator(commonNavigator);
                ViewPagerHelper.bind(indicator, viewPager);
                // The first tab loads automatically; with no tabs the empty layout is shown, whose
                // click retries.
                if (mTabList.size() > 0) {
                    getVideosData(0);
                } else {
                    showEmptyLayout();
                }
            }

            @Override
            public void onError() {
                showErrorLayout();
            }
        };
    }

    @Override
    public FmPresenter createPresenter() {
        return new FmPresenter(getContext());
    }

    @Override
    public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // Recorded so onScrollEnd can tell a real move from a snap back.
        startPosition = adapterPosition;
    }

    @Override
    public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // Only settling on a different card counts. With 20 cards, settling on 19 increments
        // pageCurrent and sets isLoadMore before card 19 is played.
        if (startPosition != adapterPosition) {
            currentIndex = adapterPosition;
            if (adapterPosition == mDatas.size() - 1) {
                pageCurrent++;
                isLoadMore = true;
                // A null pageToken skips the request, though pageCurrent and isLoadMore have
                // already changed.
                if (pageToken != null) {
                    getPresenter().getVideoList(mTabList.get(tabIndex).getId(), pageCurrent, pageSize);
                }
            }
            // The first settle after a language switch only clears the flag; later settles load
            // normally.
            if (MyApplication.getInstance().isSettingLanguage()) {//切换了语言
                MyApplication.getInstance().setSettingLanguage(false);
            } else {
                if (checkFloatPermission()) {
                    try {
                        // The seek bar is zeroed and locked until onVideoDuration reports the new
                        // length; exceptions from this block are dropped.
                        fmSeekBarView.setPosition(0);
                        fmSeekBarView.setDuration(0);
                        fmSeekBarView.setTouchable(false);
                        MyApplication.getInstance().getBinder().loadVideoFromFm(playlist, adapterPosition);
                    } catch (Exception e) {
                    }

                }
            }
        }
    }

    @Override
    public void onScroll(float position, int currentIndex, int newIndex, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {

    }

    @Override
    public void onVideoState(int state) {
        // Only a changed state from this screen's playback counts. The icon change is posted to
        // the view so it runs on the UI thread, and a state change also ends a seek touch.
        if (isFromFm && lastState != state) {
            videoState = state;
            lastState = state;
            imgPlayPause.post(new Runnable() {
                @Override
                public void run() {

                    if (videoState == 1) {
                        imgPlayPause.setImageResource(R.drawable.ic_pause_btn);
                    } else {
                        imgPlayPause.setImageResource(R.drawable.ic_play_button);
                    }
                }
            });
            if (isFromUserTouch) {
                isFromUserTouch = false;

            }
        }
    }

    @Override
    public void onVideoDuration(float duration) {
        // Touch is enabled at once while the new length is posted to the view.
        if (isFromFm) {
            fmSeekBarView.setTouchable(true);
            videoDuration = duration;
            fmSeekBarView.post(new Runnable() {
                @Override
                public void run() {
                    fmSeekBarView.setDuration(duration);
                }
            });
        }
    }

    @Override
    public void onVideoCurrentSecond(float second) {
        if (isFromFm) {
            // Zero seconds are skipped. The fraction uses videoDuration at run time: 30 seconds of
            // 120 gives 0.25.
            if (second != 0) {
                fmSeekBarView.post(new Runnable() {
                    @Override
                    public void run() {
                        position = second / videoDuration;
                        if (!isFromUserTouch) {
                            fmSeekBarView.setPosition(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onVideoInfo(CurrentPlayListModel data, boolean play) {
        // false means the binder is playing something from elsewhere: the controls reset and
        // isLoaded clears so new lists are no longer pushed. true with a new video id marks this
        // screen loaded and scrolls to the binder's index.
        this.isFromFm = play;
        if (!isFromFm) {
            imgPlayPause.setImageResource(R.drawable.ic_play_button);
            fmSeekBarView.setTouchable(false);
            fmSeekBarView.setPosition(0);
            fmSeekBarView.setDuration(0);
            isLoaded = false;
        } else {
            // If the binder has moved to index 3, for example after a song ends, the carousel
            // scrolls to card 3.
            if (!videoId.equals(data.getVideoId())) {
                videoId = data.getVideoId();
                if (!isLoaded) {
                    isLoaded = true;
                }
                if (data != null) {
                    if (currentIndex != data.getCurrentIndex()) {
                        currentIndex = data.getCurrentIndex();
                        mDiscreteScrollView.smoothScrollToPosition(currentIndex);
                    }
                }
            }
        }
    }

    //触摸start
    @Override
    public void onSeekBarTouchDown() {
        // Holds back progress ticks until the next state change.
        if (!isFromUserTouch) {
            isFromUserTouch = true;
        }
    }

    //触摸到 某个位置
    @Override
    public void onPositionChanged(float position, boolean fromUser) {
        // The fraction is multiplied by the length and truncated to whole seconds: 0.5 of 215
        // seeks to 107. In state 2, playOrPause follows the seek.
        if (fromUser) {
            //快进或快退
            if (MyApplication.getInstance().getBinder() != null) {
                MyApplication.getInstance().getBinder().videoSkipToSecond((int) (position * videoDuration));
                if (videoState == 2) {
                    MyApplication.getInstance().getBinder().playOrPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the preference on return in case the mode changed while away.
        setPlayModelIcon();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (MyApplication.getInstance().getBinder() == null) {
            return;
        }
        // Tells the binder whether to send current-second updates, following this fragment's
        // visibility.
        if (isVisibleToUser) {
            MyApplication.getInstance().getBinder().setCanUpdateFmCurrentSecond(true);
        } else {
            MyApplication.getInstance().getBinder().setCanUpdateFmCurrentSecond(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in init.
        getActivity().unregisterReceiver(mReceiver);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from the overlay permission screen. Without permission nothing is loaded;
        // with it the play/pause branch runs without checking permission again.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (!permissionsChecker.getAppOps()) {
                Settings.canDrawOverlays(getContext());
            } else if (MyApplication.getInstance().getBinder() != null) {
                if (MyApplication.getInstance().getBinder().getPlaylist().size() == 0) {
                    if (playlist.size() > 0) {
                        MyApplication.getInstance().getBinder().loadVideoFromFm(playlist, currentIndex);
                    }
                } else {
                    if (isFromFm) {
                        MyApplication.getInstance().getBinder().playOrPause();
                    } else {
                        MyApplication.getInstance().getBinder().loadVideoFromFm(playlist, currentIndex);
                    }
                }

            }
        }
    }
}
