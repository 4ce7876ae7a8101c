/*
 * Shows the user's own collections in a list so the current song or video can be added to one, and
 * opens a CreateCollectDialog to make a new collection. Each constructor that takes a theme or
 * flag creates a CollectPresenter with this dialog attached as its view, so results come back
 * through getCreatedCollectList and Error. onCreate binds the views, then init builds the nested
 * name dialog and the adapter. show asks the presenter for every collection and registers two
 * broadcast receivers, and hide and dismiss unregister them. Each presenter result rebuilds mDatas
 * in place, and the adapter is then told to redraw.
 */
package com.project.gugu.music.ui.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.service.view.CollectView;
import com.project.gugu.music.ui.adapter.DialogCollectListAdapter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.interfaces.OnDialogClickListener;
import com.project.gugu.music.ui.interfaces.OnDialogItemClickListener;
import com.project.gugu.music.ui.interfaces.OnUpdateCollectListener;
import com.project.gugu.music.ui.receiver.UpdateCollectReceiver;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

public class CollectDialog extends Dialog implements CollectView, OnUpdateCollectListener {


    @BindView(R.id.add_collect)
    LinearLayout addCollect;
    @BindView(R.id.collect_recycler)
    RecyclerView mRecyclerView;

    /**
     * When true, both dialogs get an overlay window type so they can appear outside an activity,
     * and a row click saves the item held in data straight into the chosen collection instead of
     * calling mListener.
     */
    private boolean isFromWindow = false;
    private DialogCollectListAdapter mAdapter;
    /**
     * The adapter receives this same list instance, so it is refilled with clear and addAll and
     * never reassigned.
     */
    private List<CreatedCollectlistEntity> mDatas = new ArrayList<>();
    private CollectPresenter presenter;
    private Context mContext;
    private OnDialogItemClickListener mListener;
    /**
     * Created in init, so it is null until onCreate has run; onClick and getCreatedCollectList both
     * rely on that having happened.
     */
    private CreateCollectDialog dialog;
    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    // Dismisses the dialog when the home key is pressed
    private BroadcastReceiver mHomeListenerReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Only the "homekey" reason dismisses; a close-system-dialogs broadcast with any other
            // reason, or with no reason, leaves the dialog open.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        CollectDialog.this.dismiss();
                    }
                }
            }
        }
    };
    /**
     * When non-null, confirming a new collection name also saves this song into the new collection
     * through saveCollectListNew; when null, an empty collection is created.
     */
    private NormalPlaylistModel.ItemsBean currentSongsBean;
    /**
     * Read only on a row click while isFromWindow is true, so setCurrentPlayListModel must be
     * called before such a dialog is clicked.
     */
    private CurrentPlayListModel data;
    private IntentFilter mUpdateCollectFilter;
    private UpdateCollectReceiver mUpdateCollectReceiver;

    public CollectDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        presenter = new CollectPresenter(mContext);
        presenter.attachView(this);
    }

    public CollectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        presenter = new CollectPresenter(mContext);
        presenter.attachView(this);
    }

    public CollectDialog(@NonNull Context context, boolean isFromWindow) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.isFromWindow = isFromWindow;
        presenter = new CollectPresenter(mContext);
        presenter.attachView(this);
    }

    protected CollectDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public void setCurrentSnippetBean(NormalPlaylistModel.ItemsBean currentSnippetBean) {
        this.currentSongsBean = currentSnippetBean;
    }

    public void setOnDialogClickListener(OnDialogItemClickListener listener) {
        this.mListener = listener;
    }

    public void setCurrentPlayListModel(CurrentPlayListModel data) {
        this.data = data;
    }

    @OnClick({R.id.add_collect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_collect:
                // The list dialog is hidden, which also unregisters its receivers, while the name
                // dialog is on screen; dialog is only non-null after onCreate has run init.
                this.hide();
                dialog.setCurrentSongsBean(currentSongsBean);
                dialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_collect_layout);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        Window window = this.getWindow();
        if (isFromWindow) {
            // TYPE_APPLICATION_OVERLAY is used from API 26 onward and TYPE_SYSTEM_ALERT below
            // that, because apps may not use the older type on API 26 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        Display d = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        int width = size.x;
        int height = size.y;
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        // The window is sized from the display: on a 1080x1920 screen it becomes 864 wide and 960
        // high, centred.
        p.width = (int) (width * 0.8F);
        p.height = (int) (height * 0.5F);
        this.setCanceledOnTouchOutside(true);
        // The name dialog reports only the confirmed name. A duplicate title comes back through
        // Error, and a reload comes back through getCreatedCollectList, which closes the name
        // dialog.
        dialog = new CreateCollectDialog(mContext, isFromWindow, new OnDialogClickListener() {

            @Override
            public void onConfirm(String name) {
                Log.d("pradeep", " onConfirm ");
                if (currentSongsBean != null) {
                    // The final "0" is the same value that getCreatedCollectList requires for
                    // playlist_type before it lists a collection.
                    presenter.saveCollectListNew(
                            currentSongsBean,
                            name,
                            "",
                            "",
                            "",
                            0,
                            "",
                            "0");
                } else {
                    presenter.saveCollectList(
                            name,
                            "",
                            "",
                            "",
                            0,
                            "",
                            "0");
                }
            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DialogCollectListAdapter(mContext, mDatas, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<CreatedCollectlistEntity>() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, CreatedCollectlistEntity data, int i) {
                Log.d("pradeep", " onItemClick ");
                // From an overlay the save happens here through the presenter. Otherwise the
                // chosen collection id goes to whoever set mListener, and that listener must be
                // non-null.
                if (isFromWindow) {
                    presenter.saveItemList(
                            CollectDialog.this.data.getTitle(),
                            CollectDialog.this.data.getChannelTitle(),
                            CollectDialog.this.data.getVideoId(),
                            CollectDialog.this.data.getUrl(),
                            "",
                            "",
                            0,
                            data.getId()
                    );
                } else {
                    mListener.onItemClick(data.getId());
                }

                Log.e("onItemClick", "onItemClick: " + mDatas.get(i).getId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, CreatedCollectlistEntity data, int i) {
                // Returning false leaves long presses unconsumed, so they do nothing in this
                // dialog.
                return false;
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // The list is reloaded on every show, so collections created elsewhere appear the next
        // time the dialog opens.
        presenter.getAllCollectlist();
        if (mHomeListenerReceiver != null)
            try {
                // Registration errors are swallowed so that showing the dialog cannot fail because
                // of the home-key receiver.
                getContext().registerReceiver(mHomeListenerReceiver, mHomeFilter);
            } catch (Exception e) {
            }

        // A new filter and receiver are built on each show. The receiver is given this dialog as
        // its OnUpdateCollectListener and listens for "action.update_collect", which
        // onUpdateCollect answers by reloading.
        mUpdateCollectFilter = new IntentFilter();
        mUpdateCollectFilter.addAction("action.update_collect");
        mUpdateCollectReceiver = new UpdateCollectReceiver(this);
        getContext().registerReceiver(mUpdateCollectReceiver, mUpdateCollectFilter);
    }


    @Override
    public void hide() {
        super.hide();
        // Exceptions from unregistering a receiver that is not registered are swallowed. This
        // matters because hide and dismiss can both run for one showing, or can run without a
        // prior show.
        try {
            getContext().unregisterReceiver(mHomeListenerReceiver);
            getContext().unregisterReceiver(mUpdateCollectReceiver);
        } catch (Exception e) {
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        try {
            getContext().unregisterReceiver(mHomeListenerReceiver);
            getContext().unregisterReceiver(mUpdateCollectReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void getCreatedCollectList(List<CreatedCollectlistEntity> listEntities) {
        // A new list of collections means a create request finished, so an open name dialog is
        // closed here.
        if (dialog.isShowing())
            dialog.dismiss();
        List<CreatedCollectlistEntity> data = new ArrayList<>();
        for (CreatedCollectlistEntity entity : listEntities) {
            // Only playlist_type "0" entries are kept. A favourite, matched by the fixed key or by
            // the localized name, is moved to the front: [A, fav, B] becomes [fav, A, B], and if
            // there are two favourites the later one ends up first.
            if (entity.getPlaylist_type().equals("0")) {
                if (entity.getTitle().equals("my_favorite_playlist") || entity.getTitle().equals(getContext().getResources().getString(R.string.collect_favorite))) {
                    data.add(0, entity);
                } else {
                    data.add(entity);
                }
            }
        }
        mDatas.clear();
        mDatas.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void Error(String error) {
        // A duplicate title is recognised by an error text containing "title" with "UNIQUE" or
        // "unique", as a database unique-constraint message does; any other error is ignored here.
        if ((error.contains("UNIQUE") && error.contains("title")) || (error.contains("unique") && error.contains("title")))
            dialog.setError(mContext.getResources().getText(R.string.collect_existed).toString());
    }

    @Override
    public void success() {
    }

    @Override
    public void getCollectItemList(List<CollectListItemEntity> listEntities) {
    }

    @Override
    public void getHistory(CreatedCollectlistEntity historyEntities) {

    }

    @Override
    public void onUpdateCollect() {
        presenter.getAllCollectlist();
    }
}
