/*
 * Shows a full-screen player panel as a system overlay window. The panel hosts a YouTubePlayerView
 * taken from another parent and shows title, channel, a cover-tinted background, a seek slider and
 * playback buttons. Construction inflates the layout and adds a hidden container to the
 * WindowManager. It also registers this view as the binder's full listener, so state, duration,
 * current-second and video-info callbacks land here and are posted to the UI thread. show() and
 * hide() move the player view in and out under enter and exit animations, with isAddView and
 * isHiding guarding each pass. Button presses go to OnFullWindowPlayerListener, which must be set
 * before any input; favourite checks run through FullWindowPresenter on background threads.
 */
package com.project.gugu.music.ui.customview.window;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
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
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.graphics.Palette;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.customview.IconButton;
import com.project.gugu.music.ui.dialog.CollectDialog;
import com.project.gugu.music.ui.interfaces.OnUpdateCollectListener;
import com.project.gugu.music.ui.interfaces.OnVideoStateListener;
import com.project.gugu.music.ui.receiver.UpdateCollectReceiver;
import com.project.gugu.music.ui.service.WindowPlayerService;
import com.project.gugu.music.ui.service.listener.OnFullWindowPlayerListener;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.PreferencesUtils;
import com.rey.material.widget.Slider;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tubevideo.freemusic.player.R;

public class FullWindowPlayerView extends View implements View.OnClickListener, OnVideoStateListener, Slider.OnPositionChangeListener,
        View.OnTouchListener, BaseAdapter.OnItemClickListener<CurrentPlayListModel>, FullWindowView, OnUpdateCollectListener {
    /**
     * -1 until setLayoutTypeOne or setLayoutTypeTwo sets it to 1 or 2; the back key branches on
     * it.
     */
    private int WINDOW_TYPE = -1;
    private Context mContext;
    private WindowManager mWinManager;
    private ViewGroup mPlayerPopupLayout, mParentView;
    private ImageView imgClose, imgHome,  imgFull, imgPlayPause, back, imgLike;
    private ImageButton imgPlayModel, imgNext, imgAdd, imgLast, imgRepeat;
    private RelativeLayout layoutTypeOne;
    private RelativeLayout layoutTypeTwo;
    private FrameLayout fullPlayerLayout;
    private Slider slider;
    private TextView textVideoDuration, textVideoCurrentTime;
    private IconButton saveDataButton;
    private LinearLayout linearLayoutWarning;
    private TextView textViewOk;
    private View statusBar;
    private LinearLayout coverColorLayout;
    private TextView textTitle;
    private TextView textChannelTitle;
    private CollectDialog dialog;
    private WindowManager.LayoutParams params;
    private FullWindowPresenter mPresenter;
    private OnFullWindowPlayerListener mListener;
    /**
     * Index of the playing item in the playlist. onVideoInfo sets it, and the drag listener shifts
     * it when items are reordered.
     */
    private int currentIndex = -1;
    /**
     * Last second reported by onVideoCurrentSecond. The save-data button passes it to
     * changeQuality so playback resumes at the same point.
     */
    private float currentSecond = 0;
    /**
     * Empty until onVideoInfo delivers a video. The like button and onUpdateCollect do nothing
     * while it is still empty.
     */
    private String videoId = "";

    /**
     * Registers with the application's binder only when one already exists, and does so before
     * init(). The other constructor receives the binder directly and registers after init().
     */
    public FullWindowPlayerView(Context context, WindowManager wm) {
        super(context);
        if (MyApplication.getInstance().getBinder() != null){
            MyApplication.getInstance().getBinder().setFullListener(this);
        }
        mContext = context;
        mWinManager = wm;
        mPresenter = new FullWindowPresenter(context);
        // The presenter is attached before init(), so its callbacks such as onIsExist can reach
        // this view as soon as the window exists.
        mPresenter.attachView(this);
        init();
    }

    public FullWindowPlayerView(Context context, WindowManager wm, WindowPlayerService.MyBinder binder) {
        super(context);
        mContext = context;
        mWinManager = wm;
        mPresenter = new FullWindowPresenter(context);
        mPresenter.attachView(this);
        init();
        binder.setFullListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the overlay once: inflates the panel, binds every control to this view, and adds an
     * invisible FrameLayout container to the WindowManager with the panel inside it. The panel
     * stays GONE until show() makes it visible. It also creates the collect dialog and registers
     * the update receiver, so it needs a context that can register broadcast receivers.
     */
    private void init() {
        mParentView = new FrameLayout(mContext);
        mParentView.setVisibility(INVISIBLE);
        mPlayerPopupLayout = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_full_window_new, null);
        mPlayerPopupLayout.setVisibility(GONE);
        fullPlayerLayout = (FrameLayout) mPlayerPopupLayout.findViewById(R.id.full_video_layout);
        imgClose = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_close);
        imgHome = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_home);
        imgFull = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_full_screen);
        imgPlayModel = (ImageButton) mPlayerPopupLayout.findViewById(R.id.img_play_model);
        imgLast = (ImageButton) mPlayerPopupLayout.findViewById(R.id.img_last);
        imgNext = (ImageButton) mPlayerPopupLayout.findViewById(R.id.img_next);
        imgPlayPause = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_play_pause);
        imgAdd = (ImageButton) mPlayerPopupLayout.findViewById(R.id.img_add);
        imgLike = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_like);
        layoutTypeOne = (RelativeLayout) mPlayerPopupLayout.findViewById(R.id.layout_type1);
        layoutTypeTwo = (RelativeLayout) mPlayerPopupLayout.findViewById(R.id.layout_type2);
        slider = (Slider) mPlayerPopupLayout.findViewById(R.id.slider);
        textVideoDuration = (TextView) mPlayerPopupLayout.findViewById(R.id.video_duration);
        back = (ImageView) mPlayerPopupLayout.findViewById(R.id.img_hide1);
        textVideoCurrentTime = (TextView) mPlayerPopupLayout.findViewById(R.id.video_current_time);
        statusBar = mPlayerPopupLayout.findViewById(R.id.status_bar);
        coverColorLayout = (LinearLayout) mPlayerPopupLayout.findViewById(R.id.cover_color_layout);
        textTitle = (TextView) mPlayerPopupLayout.findViewById(R.id.text_title);
        textChannelTitle = (TextView) mPlayerPopupLayout.findViewById(R.id.text_channel_title);
        saveDataButton = (IconButton) mPlayerPopupLayout.findViewById(R.id.btn_data);
        linearLayoutWarning = (LinearLayout) mPlayerPopupLayout.findViewById(R.id.linearLayoutWarning);
        textViewOk =  (TextView) mPlayerPopupLayout.findViewById(R.id.textViewOk);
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
        slider.setOnTouchListener(this);
        back.setOnClickListener(this);

        // Only the display height is used below, as the window height, so the overlay covers the
        // whole screen from the bottom edge.
        Display display = mWinManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Runs once after the first layout pass, because the listener removes itself immediately.
        // The status bar's real height is only known at that point.
        statusBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        statusBar.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(statusBar.getLayoutParams());
                        // Top margin = getStatusBarHeight() minus the view's measured height minus
                        // 20 px. For example, at density 2 with a 30 px view the margin is 50 - 30
                        // - 20 = 0.
                        params.setMargins(0, getStatusBarHeight() - statusBar.getHeight() - 20, 0, 0);
                        statusBar.setLayoutParams(params);
                    }
                });
        // The window type given here is overwritten right below. The width is likewise replaced by
        // MATCH_PARENT and the height by the display height.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, 17171072, PixelFormat.TRANSLUCENT);
        // Picks the overlay window type by API level: TYPE_APPLICATION_OVERLAY from Android O,
        // TYPE_PHONE from M up to O, and TYPE_TOAST below M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height;
        // The container must be attached to the window before the panel goes into it. isAddView
        // then records that the window exists, which the animation callbacks check.
        mWinManager.addView(mParentView, params);
        mParentView.addView(mPlayerPopupLayout);
        isAddView = true;
        dialog = new CollectDialog(getContext(), true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.update_window");
        // Passes this view, which implements OnUpdateCollectListener, to the receiver for
        // "action.update_window" broadcasts.
        mReceiver = new UpdateCollectReceiver(this);
        getContext().registerReceiver(mReceiver, intentFilter);
    }

    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    /**
     * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS whose "reason" extra is "homekey" by asking the
     * listener to drop back to the bottom window. Broadcasts with a missing or different reason
     * are ignored. It is registered only for layout type two and unregistered in hide().
     */
    private BroadcastReceiver mHomeListenerReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        mListener.onShowBottomWindow();
                    }
                }
            }
        }
    };

    /**
     * Reads the stored "playModel" preference and sets the mode button icon. A missing value (-1)
     * or a value outside 1 to 3 leaves the icon unchanged.
     */
    private void setPlayModelIcon(){
        int playModel = PreferencesUtils.getInt(getContext(), "playModel", -1);
        if (playModel != -1){
            switch (playModel){
                case 1: // single loop
                    imgPlayModel.setImageResource(R.drawable.ic_shufle_button);
                    break;
                case 2: // list loop
                    imgPlayModel.setImageResource(R.drawable.ic_shufle_button);
                    break;
                case 3: // shuffle
                    imgPlayModel.setImageResource(R.drawable.ic_shufle_button);
                    break;
            }
        }
    }

    /**
     * Advances the stored play mode in a cycle: 1 becomes 2, 2 becomes 3, 3 becomes 1. It updates
     * the icon and shows a toast for the new mode. The "action.update_fm_playmodel" broadcast goes
     * out only when a mode was stored; with no stored value nothing changes.
     */
    private void setPlayModel(){
        int playModel = PreferencesUtils.getInt(getContext(), "playModel", -1);
        Intent intent = new Intent();
        if (playModel != -1){
            switch (playModel){
                case 1:
                    PreferencesUtils.putInt(getContext(), "playModel", 2);
                    imgPlayModel.setImageResource(R.mipmap.icon_list_loop);
                    makeToastAndShow(R.string.player_playlist_repeat);
                    break;
                case 2:
                    PreferencesUtils.putInt(getContext(), "playModel", 3);
                    imgPlayModel.setImageResource(R.drawable.ic_shufle_button);
                    makeToastAndShow(R.string.player_shuffle);
                    break;
                case 3:
                    PreferencesUtils.putInt(getContext(), "playModel", 1);
                    imgPlayModel.setImageResource(R.mipmap.icon_single_loop);
                    makeToastAndShow(R.string.player_single_loop);
                    break;
            }
            intent.setAction("action.update_fm_playmodel");
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * Must be called before show(), any click or a home-key broadcast, because those paths call
     * mListener without a null check.
     */
    public void setmOnWindowPlayerListener(OnFullWindowPlayerListener listener) {
        mListener = listener;
    }

    public void setLayoutTypeOne() {
        layoutTypeOne.setVisibility(VISIBLE);
        layoutTypeTwo.setVisibility(GONE);
        WINDOW_TYPE = 1;
    }

    /**
     * Shows the second control layout and starts listening for the home key. Registration failures
     * are swallowed, and hide() unregisters the receiver the same way.
     */
    public void setLayoutTypeTwo() {
        layoutTypeOne.setVisibility(GONE);
        layoutTypeTwo.setVisibility(VISIBLE);
        WINDOW_TYPE = 2;
        if (mHomeListenerReceiver != null) {
            try {
                getContext().registerReceiver(mHomeListenerReceiver, mHomeFilter);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Moves the player view into this panel and plays the appear animation. It first refreshes the
     * mode and save-data icons and copies the binder's playlist into playList. It also tells the
     * binder that the current second may now update this window.
     */
    public void show(final YouTubePlayerView view) {
        setPlayModelIcon();
        setSaveDataBtn();
        playList.clear();
        if (MyApplication.getInstance().getBinder() != null) {
            MyApplication.getInstance().getBinder().setCanUpdateWindowCurrentSecond(true);
            playList.addAll(MyApplication.getInstance().getBinder().getPlaylist());
        }

        // Stays true until the appear animation ends. While it is true, the back key is swallowed,
        // so a second transition cannot start mid-animation.
        isHiding = true;
        mParentView.setVisibility(VISIBLE);
        // A view can have only one parent. removeAllViews empties the whole previous container,
        // not just the player view. Adding at index 0 puts the player below the other children of
        // fullPlayerLayout.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeAllViews();
        fullPlayerLayout.addView(view, 0);

        // Every item with a currentIndex other than -1 sets the title and starts a cover load. If
        // several are marked, the last one's text wins.
        if (playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                if (playList.get(i).getCurrentIndex() != -1) {
                    textTitle.setText(playList.get(i).getTitle());
                    textChannelTitle.setText(playList.get(i).getChannelTitle());
                    Glide.with(getContext())
                            .load(playList.get(i).getUrl())
                            .asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    setBackgroundColor(resource);
                                }
                            });
                }
            }
        }

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.appear_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the animation, the listener is notified and the close and home buttons
                // become clickable again; clicking either one disabled it. isHiding is cleared
                // here, which re-enables the back key.
                if (isAddView) {
                    mListener.onShowed();
                    imgClose.setClickable(true);
                    imgHome.setClickable(true);
                    isHiding = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // isAddView goes back to true here because a previous hide() cleared it. The appear
        // animation's end callback relies on it being true.
        if (!isAddView) {
            isAddView = true;
        }
        // The cast assumes the player view already has FrameLayout.LayoutParams; here it is
        // resized to full width and wrap-content height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);

        // The player view takes focus so its key listener receives the volume and back keys that
        // the overlay window would otherwise not handle.
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
        view.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                AudioManager audio = (AudioManager) getContext().getSystemService(
                        Context.AUDIO_SERVICE);
                // Volume keys change STREAM_MUSIC only on ACTION_DOWN, so each press moves the
                // volume by one step. The back key acts only on ACTION_UP.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                        }
                        break;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                        }
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (isHiding) {
                                return true;
                            }
                            // A video state of -1 from the binder swallows the back key. Otherwise
                            // both layout types mark the panel as hiding and ask for the bottom
                            // window.
                            if (MyApplication.getInstance().getBinder().getVideoState() == -1) {
                                return true;
                            } else {
                                if (WINDOW_TYPE == 1) {
                                    isHiding = true;
                                    mListener.onShowBottomWindow();
                                } else {
                                    isHiding = true;
                                    mListener.onShowBottomWindow();
                                }
                                return true;
                            }
                        }
                        break;
                }
                // Every key event is consumed, including keys not listed above, so none reach
                // other handlers.
                return true;
            }
        });
        // The animation is attached rather than started, so it runs when the now-visible panel is
        // next drawn.
        mPlayerPopupLayout.setVisibility(VISIBLE);
        mPlayerPopupLayout.setAnimation(animation);
    }

    /**
     * Stops the binder's current-second updates to this window and plays the disappear animation.
     * At the end it hides the container, detaches the player view, notifies onHided and clears
     * isAddView and isHiding. The next show() then starts from a clean state.
     */
    public void hide(final YouTubePlayerView view) {
        if (MyApplication.getInstance().getBinder() != null) {
            MyApplication.getInstance().getBinder().setCanUpdateWindowCurrentSecond(false);
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.disppear_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isAddView) {
                    mParentView.setVisibility(INVISIBLE);
                    fullPlayerLayout.removeView(view);
                    mListener.onHided();
                    isAddView = false;
                    isHiding = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mPlayerPopupLayout.setVisibility(INVISIBLE);
        mPlayerPopupLayout.startAnimation(animation);
        try {
            // Unregistering a receiver that was never registered, such as under layout type one,
            // throws IllegalArgumentException. The catch absorbs that.
            getContext().unregisterReceiver(mHomeListenerReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Extracts a palette from the cover asynchronously. When it has both a dark muted and a
     * vibrant swatch, the cover layout's background fades from its current colour to the vibrant
     * colour over 800 ms. The background must already be a ColorDrawable for the cast to work.
     */
    private void setBackgroundColor(Bitmap bitmap) {
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(@NonNull Palette palette) {
                if (palette.getDarkMutedSwatch() != null && palette.getVibrantSwatch() != null &&
                        coverColorLayout.getBackground() != null) {
                    int currentColor = ((ColorDrawable)coverColorLayout.getBackground()).getColor();
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(coverColorLayout, "backgroundColor", currentColor, palette.getVibrantSwatch().getRgb());
                    objectAnimator.setDuration(800);
                    // ArgbEvaluator blends each colour channel separately. Animating the packed
                    // int directly would pass through unrelated colours.
                    objectAnimator.setEvaluator(new ArgbEvaluator());
                    objectAnimator.start();
                }
            }
        });
    }

    /**
     * A fixed 25 dp converted to pixels and rounded up. At density 2.75 it gives ceil(68.75) = 69
     * px.
     */
    private int getStatusBarHeight() {
        return (int) Math.ceil(25 * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onClick(View v) {
        // Most buttons only forward to mListener. The close and home buttons also disable
        // themselves until the next show() animation ends, which blocks repeated taps during the
        // transition.
        switch (v.getId()) {
            case R.id.img_hide1:
                mListener.onShowBottomWindow();
                imgClose.setClickable(false);
                break;
            case R.id.img_hide:
                mListener.onShowBottomWindow();
                break;
            case R.id.img_close:
                mListener.onShowBottomWindow();
                imgClose.setClickable(false);
                break;
            case R.id.img_home:
                mListener.onBackHome();
                imgHome.setClickable(false);
                break;
            case R.id.img_full_screen:
                mListener.onShowFullScreen();
                break;
            case R.id.img_last:
                mListener.onPlayLast();
                makeToastAndShow(R.string.player_previous);
                break;
            case R.id.img_play_pause:
                mListener.onPlayOrPause();
                break;
            case R.id.img_next:
                mListener.onPlayNext();
                makeToastAndShow(R.string.player_next);
                break;
            case R.id.img_play_model:
                setPlayModel();
                mListener.onPlayModel();
                break;
            case R.id.img_add:
                // Hands the current item to the dialog: each playlist entry with a currentIndex
                // other than -1 is set in turn, so the last marked one is used.
                dialog.show();
                for (int i = 0; i < playList.size(); i++) {
                    if (playList.get(i).getCurrentIndex() != -1) {
                        dialog.setCurrentPlayListModel(playList.get(i));
                    }
                }
                mListener.onShowCollectWindow();
                break;
            case R.id.btn_data:
                // Flips the "save_data" preference and refreshes the button. It then asks the
                // binder to reload the same video at currentSecond so the new quality setting
                // takes effect without losing position.
                if (PreferencesUtils.getBoolean(getContext(), "save_data", false)){
                    PreferencesUtils.putBoolean(getContext(), "save_data", false);
                }else {
                    PreferencesUtils.putBoolean(getContext(), "save_data", true);
                }
                setSaveDataBtn();
                if (MyApplication.getInstance().getBinder() != null) {
                    MyApplication.getInstance().getBinder().changeQuality(videoId, currentSecond);
                }
                AnalyticsHelper.eventClickSaveData(getContext());
                break;
            case R.id.img_like:
                // Needs both a loaded video and a model from onVideoInfo. The toast reflects the
                // state before the toggle, and the presenter call runs on a new thread to stay off
                // the UI thread.
                if (videoId.equals("") || model == null){
                    return;
                }
                if (isExist){
                    makeToastAndShow(R.string.player_remove_fav);
                }else {
                    makeToastAndShow(R.string.player_add_fav);
                }
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        if (isExist){
                            mPresenter.removeSongFromFavorite(videoId);
                            if (mContext instanceof Activity){
                            }
                        }else {
                            mPresenter.addSongToFavorite(model);
                        }
                    }
                }.start();
                break;

        }
    }


    private void makeToastAndShow(String text){
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the string resource and delegates to the text overload, which shows a short toast.
     */
    private void makeToastAndShow(int res){
        makeToastAndShow(mContext.getResources().getString(res));
    }

    private void setSaveDataBtn(){
        if (PreferencesUtils.getBoolean(getContext(), "save_data", false)){
            saveDataButton.setSelected(true);
            saveDataButton.setColor(getResources().getColor(R.color.white));
        }else {
            saveDataButton.setSelected(false);
            saveDataButton.setColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Last state from onVideoState. A value of 1 shows the pause icon; onPositionChanged checks
     * for 2 after a user seek.
     */
    private int videoState = -1;

    @Override
    public void onVideoState(int state) {
        videoState = state;
        if (videoState == 1) {
            for (int i = 0; i < playList.size(); i++) {
                playList.get(i).setPlaying(true);
            }
            imgPlayPause.setImageResource(R.drawable.ic_pause_btn);
        } else {
            for (int i = 0; i < playList.size(); i++) {
                playList.get(i).setPlaying(false);
            }
            imgPlayPause.setImageResource(R.drawable.ic_play_button);
        }
    }
    /**
     * Fraction of the video already played, as computed in onVideoCurrentSecond and applied to the
     * slider.
     */
    private float position = 0;
    /**
     * True while a finger is on the slider, set by onTouch. It stops playback updates from moving
     * the thumb under the user's finger.
     */
    private boolean isFromUserTouch = false;
    private float videoDuration = 0;

    @Override
    public void onVideoDuration(final float duration) {
        videoDuration = duration;
        textVideoDuration.post(new Runnable() {
            @Override
            public void run() {
                textVideoDuration.setText(CommonUtil.floatToTime(videoDuration));
                if (!slider.isEnabled()) slider.setEnabled(true);
            }
        });
    }

    @Override
    public void onVideoCurrentSecond(final float second) {
        currentSecond = second;
        position = second / videoDuration;
        slider.post(new Runnable() {
            @Override
            public void run() {
                if (!isFromUserTouch) {
                    slider.setPosition(position, false);
                }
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
     * Whether the current video is in favourites, as reported by onIsExist; the like button reads
     * it to choose add or remove.
     */
    private boolean isExist = false;
    /**
     * True while the overlay content is shown or being shown. The animation end callbacks check it
     * so a late callback after the other transition does nothing.
     */
    private boolean isAddView = false;
    private boolean isHiding = false;

    @Override
    public void onVideoInfo(final CurrentPlayListModel currentPlayListModel, boolean isFromFm) {
        if (currentPlayListModel != null) {
            currentIndex = currentPlayListModel.getCurrentIndex();
            if (!videoId.equals(currentPlayListModel.getVideoId())) {
                videoId = currentPlayListModel.getVideoId();
                model = currentPlayListModel;
                textTitle.setText(currentPlayListModel.getTitle());
                textChannelTitle.setText(currentPlayListModel.getChannelTitle());
                Glide.with(getContext())
                        .load(currentPlayListModel.getUrl())
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                setBackgroundColor(resource);
                            }
                        });
                // The favourite lookup runs on a worker thread; the like icon is updated in
                // onIsExist.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        mPresenter.getSongExist(currentPlayListModel.getVideoId());
                    }
                }.start();
            }
        }
    }

    @Override
    public void onPositionChanged(Slider slider, boolean fromUser, float oldPos, float newPos, int oldVal, int newVal) {
        if (fromUser) {
            if (MyApplication.getInstance().getBinder() != null) {
                int second = (int) (videoDuration * newPos);
                MyApplication.getInstance().getBinder().videoSkipToSecond(second);
                textVideoCurrentTime.setText(CommonUtil.floatToTime(newPos * videoDuration));
                if (videoState == 2) {
                    mListener.onPlayOrPause();
                }
            }
        }
    }


    /**
     * The current playlist entry from onVideoInfo, used when adding to favourites.
     */
    private CurrentPlayListModel model = null;



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isFromUserTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                isFromUserTouch = false;
                break;
        }
        return false;
    }

    /**
     * Receiver for "action.update_window" created in init(); it holds this view as its
     * OnUpdateCollectListener.
     */
    private UpdateCollectReceiver mReceiver;

    @Override
    public void onItemClick(ViewGroup parent, View view, CurrentPlayListModel data, int position) {
        for (int i = 0; i < playList.size(); i++) {
            if (i != position) {
                playList.get(i).setCurrentIndex(-1);
            }else {
                playList.get(i).setCurrentIndex(position);
            }
        }
        MyApplication.getInstance().getBinder().loadPlaylistVideo(position);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, CurrentPlayListModel data, int position) {
        return false;
    }

    @Override
    public void onIsExist(boolean isExist) {
        this.isExist = isExist;
        if (isExist){
            imgLike.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imgLike.setImageResource(R.drawable.ic_like_white);
                    } else {
                        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_like_white, getContext().getTheme());
                        imgLike.setImageDrawable(vectorDrawableCompat);
                    }
                    imgLike.setColorFilter(getResources().getColor(R.color.pink_dark));
                }
            });
        }else {
            imgLike.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imgLike.setImageResource(R.drawable.ic_like_white);
                    } else {
                        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_like_white, getContext().getTheme());
                        imgLike.setImageDrawable(vectorDrawableCompat);
                    }
                    imgLike.setColorFilter(getResources().getColor(R.color.white));
                }
            });
        }
    }

    /**
     * Local copy of the binder's playlist, refilled on each show(). Drag reordering swaps it in
     * step with the binder's list so both keep the same order.
     */
    private List<CurrentPlayListModel> playList = new ArrayList<>();

    /**
     * Tracks a drag from start to finish and then re-derives which index is playing, so the
     * binder's current index follows the playing item after a reorder.
     */
    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        int fromPosition = -1;
        int toPosition = -1;

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                // drag started: remember where the item came from
                fromPosition = viewHolder.getAdapterPosition();
            } else if (actionState == OnItemStateChangedListener.ACTION_STATE_SWIPE) {
            } else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                // drag finished: keep currentIndex pointing at the playing item
                toPosition = viewHolder.getAdapterPosition();
                Log.d("FullWindowPlayerView", "onSelectedChanged: fromPosition = " + fromPosition + " -- toPosition = " + toPosition);
                // Example with currentIndex 3: moving item 3 to 0 gives 0. Moving 1 to 4 shifts
                // the playing item up, giving 2. Moving 5 to 2 shifts it down, giving 4. Moves
                // entirely on one side, such as 0 to 1, leave it unchanged.
                if (fromPosition != -1 && toPosition != -1) {
                    if (fromPosition == currentIndex) {
                        currentIndex = toPosition;
                    } else {
                        if (fromPosition < currentIndex) {
                            if (toPosition >= currentIndex) {
                                currentIndex--;
                            }
                        } else if (fromPosition > currentIndex) {
                            if (toPosition <= currentIndex) {
                                currentIndex++;
                            }
                        }
                    }
                    MyApplication.getInstance().getBinder().setCurrentIndex(currentIndex);
                }
            }
        }
    };

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Refuses moves between items of different view types. Otherwise it swaps the entries
            // at both adapter positions in playList and in the binder's playlist, keeping the two
            // lists in the same order.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }
            int srcIndex = srcHolder.getAdapterPosition();
            int targetIndex = targetHolder.getAdapterPosition();
            Collections.swap(playList, srcIndex, targetIndex);
            Collections.swap(MyApplication.getInstance().getBinder().getPlaylist(), srcIndex, targetIndex);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };

    @Override
    public void onUpdateCollect() {
        if (!videoId.equals("")){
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
     * Shows the warning strip, and its OK text hides the strip again. The click listener is
     * replaced on each call, so repeated calls do not stack handlers.
     */
    public void showWarningView(){
        linearLayoutWarning.setVisibility(VISIBLE);
        textViewOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutWarning.setVisibility(GONE);
            }
        });
    }

    public void hideWarningView(){
        linearLayoutWarning.setVisibility(GONE);
    }
}
