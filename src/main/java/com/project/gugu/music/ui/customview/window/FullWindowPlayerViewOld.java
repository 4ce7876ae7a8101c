/*
 * Full-screen overlay panel for the music player, added straight to the WindowManager as its own
 * system window rather than placed in an activity. The instance's visible UI lives in mParentView,
 * which init() adds to the window at construction time and keeps INVISIBLE until show() runs.
 * show() moves a YouTubePlayerView into the panel, copies the binder's playlist and animates the
 * panel up; hide() animates it down and detaches the player. Playback state arrives through the
 * OnVideoStateListener callbacks (state, duration, current second, video info), and favourite
 * status arrives through FullWindowView.onIsExist. Buttons, the back key and the home key all
 * forward to the OnFullWindowPlayerListener, which is used without null checks, so
 * setmOnWindowPlayerListener must run before any of them fire.
 */
package com.project.gugu.music.ui.customview.window;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.firebase.AnalyticsHelper;
import com.project.gugu.music.service.presenter.FullWindowPresenter;
import com.project.gugu.music.service.view.FullWindowView;
import com.project.gugu.music.ui.adapter.CurrentPlaylistAdapter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.customview.IconButton;
import com.project.gugu.music.ui.decoration.MyItemDecoration;
import com.project.gugu.music.ui.dialog.CollectDialog;
import com.project.gugu.music.ui.interfaces.OnUpdateCollectListener;
import com.project.gugu.music.ui.interfaces.OnVideoStateListener;
import com.project.gugu.music.ui.receiver.UpdateCollectReceiver;
import com.project.gugu.music.ui.service.WindowPlayerService;
import com.project.gugu.music.ui.service.listener.OnFullWindowPlayerListener;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.PreferencesUtils;
import com.rey.material.widget.Slider;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tubevideo.freemusic.player.R;

public class FullWindowPlayerViewOld extends View implements View.OnClickListener, OnVideoStateListener, Slider.OnPositionChangeListener, View.OnTouchListener, BaseAdapter.OnItemClickListener<CurrentPlayListModel>, FullWindowView, OnUpdateCollectListener {
    /**
     * Stays -1 until setLayoutTypeOne sets 1 or setLayoutTypeTwo sets 2. The back key goes to the
     * bottom window only for 1; any other value, including -1, goes to the float window.
     */
    private int WINDOW_TYPE = -1;
    private WindowManager mWinManager;
    private ViewGroup mParentView, mPlayerPopupLayout;
    private Context mContext;
    private FrameLayout fullPlayerLayout;
    private ImageView imgHide, imgClose, imgHome, imgFull;
    private ImageView imgPlayModel, imgLast, imgNext, imgPlayPause, imgAdd, imgLike;
    private Slider slider;
    private TextView textVideoDuration, textVideoCurrentTime,textTitle,textChannelTitle,textViewOk;
    private SwipeMenuRecyclerView playlistRecycleView;
    private CurrentPlaylistAdapter playlistAdapter;
    /**
     * Position of the playing row in playList. onVideoInfo sets it from the model, and the drag
     * listener shifts it so it keeps pointing at the same song after a reorder.
     */
    private int currentIndex = -1;
    /**
     * Last reported playback second, passed to changeQuality so playback can resume at the same
     * point when the data-saving option is toggled.
     */
    private float currentSecond = 0;
    private View statusBar;
    private LinearLayout linearLayoutWarning;
    //Change color
    private LinearLayout coverColorLayout;
    /**
     * Guards both animation-end handlers, which act only while it is true. init and show set it,
     * and the end of hide's animation clears it.
     */
    private boolean isAddView = false;
    /**
     * Favourite status of the current video as last reported by the presenter. The like button
     * removes the song when it is true and adds it when it is false.
     */
    private boolean isExist = false;
    private FullWindowPresenter mPresenter;
    /**
     * True from ACTION_DOWN to ACTION_UP on the slider, so progress callbacks do not move the
     * thumb while the user is dragging it.
     */
    private boolean isFromUserTouch = false;
    /**
     * Blocks the back key while a transition is running. show sets it until its appear animation
     * ends, and the back key sets it until show or hide finishes.
     */
    private boolean isHiding = false;
    private boolean isShowFullScreen = false;
    // Listens for the home button press
    private BroadcastReceiver mHomeListenerReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The filter below admits only ACTION_CLOSE_SYSTEM_DIALOGS. The "reason" extra tells a
            // home press apart from other reasons, and intents without that extra are ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        mListener.onShowFloatWindow();
                    }
                }
            }
        }
    };
    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private WindowManager.LayoutParams params;
    private RelativeLayout layoutTypeOne, layoutTypeTwo;
    private OnFullWindowPlayerListener mListener;
    private CollectDialog dialog;
    /**
     * Tracks one drag from start to release and fixes currentIndex afterwards. For example, with
     * the list [a,b,c,d,e] and d playing at 3, dragging b from 1 to 4 gives [a,c,d,e,b]: from is
     * below current and to is at or past it, so currentIndex drops to 2. Dragging e from 4 to 1
     * instead raises currentIndex to 4.
     */
    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        int fromPosition = -1, toPosition = -1;
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                // When the drag is started, calculate the starting position of the dragged element.
                fromPosition = viewHolder.getAdapterPosition();

            } else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) { // end
                toPosition = viewHolder.getAdapterPosition();
                // In the end, compare the elements before and after the drag element to determine whether
                // what happened.
                Log.d("FullWindowPlayerView", "onSelectedChanged: fromPosition = " + fromPosition + " -- toPosition = " + toPosition);
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when a holder has no
                // adapter position, so such a drag leaves the index alone.
                if (fromPosition != -1 && toPosition != -1) {
                    if (fromPosition == currentIndex) { //Neu vi tri chuyen bang voi vi tri current => chuyen luon bien currentPosition
                        currentIndex = toPosition;
                    } else if (fromPosition < currentIndex) {
                        if (toPosition >= currentIndex) { //Neu di tu vi tri ve sau or toi vi tri currenti => currentPosition giam 1
                            currentIndex--;
                        }
                    } else if (fromPosition > currentIndex) {
                        if (toPosition <= currentIndex) { //Neu di tu sau len trc or bang currenti => currentPosition tang 1
                            currentIndex++;
                        }
                    }
                    // Hands the corrected index to the binder so the service's notion of the
                    // current item matches the reordered list.
                    MyApplication.getInstance().getBinder().setCurrentIndex(currentIndex);
                }
            }
        }
    };
    private CurrentPlayListModel model;
    //Drag and drop
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Dragging across view types is not supported.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            Collections.swap(playList, fromPosition, toPosition);
            Collections.swap(MyApplication.getInstance().getBinder().getPlaylist(), fromPosition, toPosition);
            playlistAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };
    /**
     * Local copy shared with the adapter. show() refills it from the binder, so callers must
     * notify the adapter after changing it.
     */
    private List<CurrentPlayListModel> playList = new ArrayList<>();
    /**
     * Playback fraction in the range 0 to 1 for a valid duration, computed in onVideoCurrentSecond
     * and applied to the slider on the UI thread.
     */
    private float position = 0;
    private float videoDuration = 0;
    /**
     * Empty until the first onVideoInfo. The like button, onUpdateCollect and the duplicate check
     * in onVideoInfo all compare against it.
     */
    private String videoId = "";
    /**
     * Last state from onVideoState. The code treats 1 as playing and 2 as paused.
     */
    private int videoState = -1;
    private IconButton saveDataButton;
    private UpdateCollectReceiver mReceiver;

    /**
     * Registers with the application's binder only if it already exists, and does so before init
     * has built the views. Attaching the presenter first means its callbacks find a view to report
     * to.
     */
    public FullWindowPlayerViewOld(Context context, WindowManager mWinManager) {
        super(context);
        if(MyApplication.getInstance().getBinder() != null){
            MyApplication.getInstance().getBinder().setFullListener(this);
        }
        mContext = context;
        this.mWinManager = mWinManager;
        mPresenter = new FullWindowPresenter(context);
        mPresenter.attachView(this);
        //View full window =========================================
        init();
        //==========================================================
    }

    /**
     * Variant that takes the binder directly and registers only after init, so by then every view
     * exists.
     */
    public FullWindowPlayerViewOld(Context context, WindowManager mWinManager, WindowPlayerService.MyBinder mBinder) {
        super(context);
        mContext = context;
        this.mWinManager = mWinManager;
        mPresenter = new FullWindowPresenter(context);
        mPresenter.attachView(this);
        //View full window =========================================
        init();
        //Register this view as the binder's full window listener ==
        mBinder.setFullListener(this);
        //==========================================================
    }

    /**
     * Builds the view tree, wires the listeners, adds the overlay window and registers the collect
     * receiver. The window exists from this point on, but it stays invisible until show().
     */
    private void init() {
        mParentView = new FrameLayout(mContext);
        // Starting INVISIBLE keeps the overlay in the window manager without covering the screen
        // before show() is called.
        mParentView.setVisibility(View.INVISIBLE);


        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the root's layout attributes are not resolved against a
        // parent. The cast requires the layout's root element to be a LinearLayout.
        mPlayerPopupLayout = (LinearLayout) inflater.inflate(R.layout.layout_full_window, null);
        mPlayerPopupLayout.setVisibility(View.GONE);

        fullPlayerLayout = (FrameLayout) mPlayerPopupLayout.findViewById(R.id.full_video_layout);

        imgHide = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_hide);
        imgClose = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_close);
        imgHome = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_home);
        imgFull = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_full_screen);

        imgPlayModel = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_play_model);
        imgLast = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_last);
        imgNext = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_next);
        imgPlayPause = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_play_pause);
        imgAdd = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_add);
        imgLike = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_like);

        layoutTypeOne = (RelativeLayout) mPlayerPopupLayout.findViewById(R.id.layout_type1);
        layoutTypeTwo = (RelativeLayout) mPlayerPopupLayout.findViewById(R.id.layout_type2);
        slider = (Slider) mPlayerPopupLayout.findViewById(R.id.slider);
        textVideoDuration = (TextView) mPlayerPopupLayout.findViewById(R.id.video_duration);
        textVideoCurrentTime = (TextView) mPlayerPopupLayout.findViewById(R.id.video_current_time);
        playlistRecycleView = (SwipeMenuRecyclerView) mPlayerPopupLayout.findViewById(R.id.playlist_recycler_view);
        statusBar = mPlayerPopupLayout.findViewById(R.id.status_bar);
        coverColorLayout = (LinearLayout) mPlayerPopupLayout.findViewById(R.id.cover_color_layout);
        textTitle = (TextView) mPlayerPopupLayout.findViewById(R.id.text_title);
        textChannelTitle = (TextView) mPlayerPopupLayout.findViewById(R.id.text_channel_title);
        saveDataButton = (IconButton) mPlayerPopupLayout.findViewById(R.id.btn_data);
        playlistRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        playlistRecycleView.addItemDecoration(new MyItemDecoration());

        linearLayoutWarning = (LinearLayout) mPlayerPopupLayout.findViewById(R.id.linearLayoutWarning);

        textViewOk = (TextView) mPlayerPopupLayout.findViewById(R.id.textViewOk);
        // The adapter holds the same list instance as playList, which is why the code mutates
        // playList in place and then calls notify.
        playlistAdapter = new CurrentPlaylistAdapter(mContext, playList, playlistRecycleView);
        playlistRecycleView.setAdapter(playlistAdapter);
        playlistAdapter.setOnItemClickListener(this);

        imgHide.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        imgFull.setOnClickListener(this);
        imgPlayModel.setOnClickListener(this);
        imgLast.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgLike.setOnClickListener(this);
        saveDataButton.setOnClickListener(this);
        slider.setOnPositionChangeListener(this);
        // The touch listener only records finger state and returns false, so the Slider still
        // handles the gesture itself.
        slider.setOnTouchListener(this);

        //Get height screen
        Display mDisplay = mWinManager.getDefaultDisplay();
        Point size = new Point();
        mDisplay.getSize(size);
        int mScreenSizeX = size.x;
        int mScreenSizeY = size.y;

        // One-shot listener that removes itself before changing the layout, so its own margin
        // change cannot trigger it again. It waits for the first layout because
        // statusBar.getHeight() is 0 until then.
        statusBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                statusBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams paramsStatusBar = new LinearLayout.LayoutParams(statusBar.getLayoutParams());
                // The top margin is the estimated status bar height minus the view's measured
                // height minus 20 px. With density 3 and a 60 px view, that gives 75 - 60 - 20 =
                // -5 px.
                paramsStatusBar.setMargins(0, getStatusBarHeight() - statusBar.getHeight() - 20, 0, 0);
                statusBar.setLayoutParams(paramsStatusBar);
            }
        });

        // FLAG_NOT_FOCUSABLE is left out so the window can take focus and receive the key events
        // handled below. FLAG_LAYOUT_NO_LIMITS lets it extend past the screen's decor areas.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.TRANSLUCENT);
        // Picks an overlay window type by API level, replacing the TYPE_PHONE passed to the
        // constructor. From Android O, TYPE_APPLICATION_OVERLAY is the type apps use for overlay
        // windows.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Overrides the WRAP_CONTENT height above with the full screen height. Together with
        // BOTTOM gravity, this makes the window cover the display.
        params.height = mScreenSizeY;
        mWinManager.addView(mParentView, params);
        mParentView.addView(mPlayerPopupLayout);
        isAddView = true;
        // Lets the parent take focus so its key listener receives key events.
        mParentView.setFocusableInTouchMode(true);
        mParentView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getAction() == KeyEvent.ACTION_UP && !isHiding) {
                            if (WINDOW_TYPE == 1) {
                                isHiding = true;
                                mListener.onShowBottomWindow();
                            } else {
                                isHiding = true;
                                // Show view float window when is not full
                                mListener.onShowFloatWindow();
                            }
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if(event.getAction() == KeyEvent.ACTION_DOWN) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                        }
                        break;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        if(event.getAction() == KeyEvent.ACTION_DOWN) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                        }
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

        // Created once and reused each time the add button is pressed.
        dialog = new CollectDialog(getContext(),true);


        // The receiver is given this view as its OnUpdateCollectListener. onUpdateCollect responds
        // by rechecking whether the current video is a favourite.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.update_window");
        mReceiver = new UpdateCollectReceiver(this);
        getContext().registerReceiver(mReceiver,intentFilter);
    }


    /**
     * Maps the stored "playModel" to its icon: 1 is single loop, 2 is list loop and 3 is random.
     * Any other value, including the default -1, leaves the icon unchanged.
     */
    private void setPlayModelIcon() {
        int model = PreferencesUtils.getInt(getContext(), "playModel", -1);
        switch (model) {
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
     * Cycles the stored mode 1→2→3→1, updates the icon and broadcasts
     * "action.update_fm_playmodel". If no mode is stored (-1), nothing is written or broadcast.
     * Other unknown values still broadcast without changing anything.
     */
    private void setPlayModel() {
        int model = PreferencesUtils.getInt(getContext(), "playModel", -1);
        if (model != -1) {
            switch (model) {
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
            //Broadcast the play model change
            Intent i = new Intent();
            i.setAction("action.update_fm_playmodel");
            getContext().sendBroadcast(i);
        }
    }


    /**
     * Must be called before any button, key, home press or animation end reaches the listener,
     * since every use dereferences mListener directly.
     */
    public void setmOnWindowPlayerListener(OnFullWindowPlayerListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Layout one: the back key returns to the bottom window, and the home-key receiver is not
     * registered.
     */
    public void setLayoutTypeOne() {
        layoutTypeOne.setVisibility(View.VISIBLE);
        layoutTypeTwo.setVisibility(View.GONE);
        WINDOW_TYPE = 1;
    }

    /**
     * Layout two also starts listening for the home key. Any exception thrown by registration is
     * ignored, and hide() unregisters the receiver.
     */
    public void setLayoutTypeTwo() {
        layoutTypeOne.setVisibility(View.GONE);
        layoutTypeTwo.setVisibility(View.VISIBLE);
        WINDOW_TYPE = 2;
        if (mHomeListenerReceiver != null)
            try {
                getContext().registerReceiver(mHomeListenerReceiver, mHomeFilter);
            } catch (Exception ex) {

            }
    }


    /**
     * Refreshes the icons, reloads playList from the binder and turns on current-second updates.
     * It then moves the player view into this panel and fills the header from the row marked as
     * current before the panel animates up. isHiding stays true, and the hide, close and home
     * buttons stay unclickable, until the animation ends.
     */
    public void show(YouTubePlayerView youTubePlayerView) {
        setPlayModelIcon();
        setSaveDataBtn();
        playList.clear();
        if (MyApplication.getInstance().getBinder() != null) {
            MyApplication.getInstance().getBinder().setCanUpdateWindowCurrentSecond(true);
            playList.addAll(MyApplication.getInstance().getBinder().getPlaylist());
        }
        playlistAdapter.notifyDataSetChanged();

        isHiding = true;

        mParentView.setVisibility(View.VISIBLE);
        // A view can have only one parent, so the player is detached from its current container
        // before being added here. Note that removeAllViews also clears any siblings in that
        // container.
        ViewGroup viewGroup = (ViewGroup) youTubePlayerView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        // Index 0 makes the player the first child of the frame, so views added after it draw on
        // top.
        fullPlayerLayout.addView(youTubePlayerView, 0);

        if(playList.size()>0){
            for (int i = 0; i < playList.size(); i++) {
                // A row whose getCurrentIndex() is not -1 is the one marked as playing, and its own
                // artwork is loaded.
                if(playList.get(i).getCurrentIndex() != -1){
                    textTitle.setText(playList.get(i).getTitle());
                    textChannelTitle.setText(playList.get(i).getChannelTitle());
                    Glide.with(getContext()).load(playList.get(i).getUrl()).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            setBackgroundColor(resource);
                        }
                    });
                }
            }
        }

        // The animation is attached with setAnimation rather than started immediately, so it runs
        // once the now-visible layout is next drawn.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.appear_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Nothing is restored or reported if isAddView was cleared while the animation
                // ran.
                if (isAddView) {
                    mListener.onShowed();
                    imgHide.setClickable(true);
                    imgClose.setClickable(true);
                    imgHome.setClickable(true);
                    isHiding = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!isAddView) {
            isAddView = true;
        }
        // Once it has been added, FrameLayout has converted the player's params to its own type,
        // so this cast holds. Width and height are then reset so the player fills the frame's
        // width.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) youTubePlayerView.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        youTubePlayerView.setLayoutParams(params);
        mPlayerPopupLayout.setVisibility(View.VISIBLE);
        mPlayerPopupLayout.setAnimation(animation);
    }

    /**
     * Stops current-second updates straight away and animates the panel down. Only when the
     * animation ends does it hide the window, detach the player and report onHided. Unregistering
     * the home receiver throws if it was never registered, and that exception is swallowed.
     */
    public void hide(YouTubePlayerView youTubePlayerView) {
        if (MyApplication.getInstance().getBinder() != null)
            MyApplication.getInstance().getBinder().setCanUpdateWindowCurrentSecond(false);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.disppear_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isAddView) {
                    mParentView.setVisibility(View.INVISIBLE);
                    fullPlayerLayout.removeView(youTubePlayerView);
                    mListener.onHided();
                    isAddView = false;
                    isHiding = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The layout is marked INVISIBLE before the animation starts. The running animation is
        // still drawn, and the layout stays hidden once it finishes.
        mPlayerPopupLayout.setVisibility(View.INVISIBLE);
        mPlayerPopupLayout.startAnimation(animation);

        try {
            getContext().unregisterReceiver(mHomeListenerReceiver);
        } catch (Exception ex) {

        }
    }


    /**
     * The Palette is generated asynchronously. The cover colour animates over 800 ms from its
     * current colour to the vibrant swatch, but only when both the dark-muted and vibrant swatches
     * exist. ArgbEvaluator blends each colour channel separately instead of interpolating the
     * packed int. The cast requires the cover layout's background to be a ColorDrawable.
     */
    private void setBackgroundColor(Bitmap bitmap) {
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(@NonNull Palette palette) {
                if (palette.getDarkMutedSwatch() != null && palette.getVibrantSwatch() != null) {
                    int currentColor = ((ColorDrawable) coverColorLayout.getBackground()).getColor();
                    ObjectAnimator anima = ObjectAnimator.ofInt(coverColorLayout, "backgroundColor", currentColor, palette.getVibrantSwatch().getRgb());
                    anima.setDuration(800);
                    anima.setEvaluator(new ArgbEvaluator());
                    anima.start();
                }
            }
        });


    }

    /**
     * Converts a fixed 25 dp to pixels, rounding up. For example, at density 2.75 this gives
     * ceil(68.75) = 69 px.
     */
    private int getStatusBarHeight() {
        return (int) Math.ceil(25 * mContext.getResources().getDisplayMetrics().density);
    }

    /**
     * The hide, close and home buttons disable themselves after firing so repeated taps cannot
     * trigger the switch twice. show() re-enables them when its animation ends.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_hide:
                mListener.onShowBottomWindow();
                imgHide.setClickable(false);
                break;
            case R.id.img_close:
                mListener.onShowFloatWindow();
                imgClose.setClickable(false);
                break;
            case R.id.img_home:
                mListener.onBackHome();
                imgHome.setClickable(false);
                break;
            case R.id.img_play_model:
                setPlayModel();
                mListener.onPlayModel();
                break;
            case R.id.img_last:
                mListener.onPlayLast();
                break;
            case R.id.img_next:
                mListener.onPlayNext();
                break;
            case R.id.img_play_pause:
                mListener.onPlayOrPause();
                break;

            case R.id.img_full_screen:
                mListener.onShowFullScreen();
                break;

            case R.id.img_like:
                // Acts only once onVideoInfo has supplied a video. The presenter call runs on a
                // new thread, and onIsExist posts its UI changes back to imgLike.
                if (!videoId.equals("") && model != null) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            if (isExist) {
                                mPresenter.removeSongFromFavorite(videoId);
                            } else {
                                mPresenter.addSongToFavorite(model);
                            }
                        }
                    }.start();
                }
                break;

            // Hands the dialog the row marked as current. If several rows are marked, the last one
            // wins.
            case R.id.img_add:
                dialog.show();
                for (int i = 0; i < playList.size(); i++) {
                    if(playList.get(i).getCurrentIndex() != -1){
                        dialog.setCurrentPlayListModel(playList.get(i));
                    }
                }
                mListener.onShowCollectWindow();
                break;

            // Toggles the stored "save_data" flag and refreshes the button's selected state. The
            // binder then reloads the same video from currentSecond so the new setting applies at
            // once.
            case R.id.btn_data:
                if (PreferencesUtils.getBoolean(getContext(), "save_data", false)) {
                    PreferencesUtils.putBoolean(getContext(), "save_data", false);
                } else {
                    PreferencesUtils.putBoolean(getContext(), "save_data", true);
                }

                setSaveDataBtn();

                if (MyApplication.getInstance().getBinder() != null) {
                    MyApplication.getInstance().getBinder().changeQuality(videoId, currentSecond);
                }
                AnalyticsHelper.eventClickSaveData(getContext());
                break;
        }
    }

    /**
     * Only the selected state differs between the two branches; both set the colour to white.
     */
    private void setSaveDataBtn() {
        if (PreferencesUtils.getBoolean(getContext(), "save_data", false)) {
            saveDataButton.setSelected(true);
            saveDataButton.setColor(getResources().getColor(R.color.white));
        } else {
            saveDataButton.setSelected(false);
            saveDataButton.setColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * Sets the playing flag on every row but redraws only the row at currentIndex. The play/pause
     * icon shows pause while the state is 1 and play otherwise.
     */
    @Override
    public void onVideoState(int videoState) {
        this.videoState = videoState;
        // 1 = playing
        if (this.videoState == 1) {
            for (int i = 0; i < playList.size(); i++) {
                playList.get(i).setPlaying(true);
            }
            playlistAdapter.notifyItemChanged(currentIndex);
            imgPlayPause.setImageResource(R.mipmap.icon_pause);
        } else {
            for (int i = 0; i < playList.size(); i++) {
                playList.get(i).setPlaying(false);
            }
            playlistAdapter.notifyItemChanged(currentIndex);
            imgPlayPause.setImageResource(R.mipmap.icon_play);
        }
    }

    /**
     * The text update is posted to the view, so this callback may arrive on any thread. The slider
     * is enabled once a duration is known.
     */
    @Override
    public void onVideoDuration(float duration) {
        this.videoDuration = duration;
        textVideoDuration.post(new Runnable() {
            @Override
            public void run() {
                textVideoDuration.setText(CommonUtil.floatToTime(videoDuration));
                if (!slider.isEnabled())
                    slider.setEnabled(true);
            }
        });
    }

    @Override
    public void onVideoCurrentSecond(float second) {
        this.currentSecond = second;
        // Float division, so a duration still at 0 gives NaN or infinity instead of throwing. For
        // example, 30 s of 240 s gives 0.125.
        position = second / videoDuration;
        slider.post(new Runnable() {
            @Override
            public void run() {
                if (!isFromUserTouch)
                    slider.setPosition(position, false);
            }
        });
        textVideoCurrentTime.post(new Runnable() {
            @Override
            public void run() {
                textVideoCurrentTime.setText(CommonUtil.floatToTime(second));
            }
        });


    }

    /**
     * currentIndex is updated on every call. The title, artwork, adapter refresh and favourite
     * lookup run only when the video id changes, so repeated info for the same video does no extra
     * work.
     */
    @Override
    public void onVideoInfo(CurrentPlayListModel currentPlayListModel, boolean isFromFm) {
        if (currentPlayListModel != null) {
            this.currentIndex = currentPlayListModel.getCurrentIndex();
            if (!this.videoId.equals(currentPlayListModel.getVideoId())) {
                this.videoId = currentPlayListModel.getVideoId();
                this.model = currentPlayListModel;
                playlistAdapter.notifyDataSetChanged();
                textTitle.setText(currentPlayListModel.getTitle());
                textChannelTitle.setText(currentPlayListModel.getChannelTitle());
                Glide.with(getContext()).load(currentPlayListModel.getUrl()).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        setBackgroundColor(resource);
                    }
                });
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The lookup runs off the UI thread, and its answer comes back through
                        // onIsExist.
                        mPresenter.getSongExist(currentPlayListModel.getVideoId());
                    }
                }.start();
            }
        }
    }

    /**
     * Only seeks made by the user are forwarded, so the programmatic setPosition calls do not loop
     * back as seeks. The seek second is truncated, for example 0.5 × 215 = 107.5 gives 107. A
     * paused video is also toggled so it resumes playing after the seek.
     */
    @Override
    public void onPositionChanged(Slider slider, boolean byUser, float oldPos, float newPos, int oldValue, int newValue) {
        if (byUser) {
            if (MyApplication.getInstance().getBinder() != null) {
                MyApplication.getInstance().getBinder().videoSkipToSecond((int) (videoDuration * newPos));
                textVideoCurrentTime.setText(CommonUtil.floatToTime(newPos * videoDuration));
                // 2 = paused
                if (videoState == 2) {
                    mListener.onPlayOrPause();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case (MotionEvent.ACTION_DOWN):
                isFromUserTouch = true;
                break;

            case (MotionEvent.ACTION_UP):
                isFromUserTouch = false;
                break;
        }

        // Returning false leaves the touch event to the slider's own handling.
        return false;
    }

    /**
     * Marks only the tapped row with its own index and every other row with -1. This is the same
     * marking that show() and the add button look for. The binder is then asked to load that
     * position, without a null check.
     */
    @Override
    public void onItemClick(ViewGroup viewGroup, View view, CurrentPlayListModel model, int i) {
        for (int j = 0; j < playList.size(); j++) {
            if (j != i) {
                playList.get(j).setCurrentIndex(-1);
            } else {
                playList.get(j).setCurrentIndex(i);
            }
        }
        playlistAdapter.notifyDataSetChanged();
        MyApplication.getInstance().getBinder().loadPlaylistVideo(i);
    }

    @Override
    public boolean onItemLongClick(ViewGroup viewGroup, View view, CurrentPlayListModel model, int i) {
        return false;
    }

    /**
     * Work is posted to imgLike because presenter callbacks may arrive from the background threads
     * started above.
     */
    @Override
    public void onIsExist(boolean isExist) {
        this.isExist = isExist;
        if (isExist) {
            imgLike.post(new Runnable() {
                @Override
                public void run() {
                    imgLike.setImageResource(R.mipmap.icon_like_choose);
                    imgLike.setColorFilter(getResources().getColor(R.color.colorSubTheme));
                }
            });
        } else {
            imgLike.post(new Runnable() {
                @Override
                public void run() {
                    imgLike.setImageResource(R.mipmap.icon_like_default);
                    imgLike.setColorFilter(getResources().getColor(R.color.white));
                }
            });
        }
    }

    /**
     * Rechecks favourite status for the current video after an external change, but only once a
     * video is known.
     */
    @Override
    public void onUpdateCollect() {
        if (!videoId.equals("")) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    mPresenter.getSongExist(videoId);
                }
            }.start();
        }
    }

    /**
     * Replaces the OK button's handler on each call. Tapping OK hides the warning again.
     */
    public void showWarningView(){
        linearLayoutWarning.setVisibility(View.VISIBLE);
        textViewOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutWarning.setVisibility(View.GONE);
            }
        });
    }

    public void hideWarningView(){
        linearLayoutWarning.setVisibility(View.GONE);
    }
}
