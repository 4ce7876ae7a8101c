/*
 * Binds playlist entries into rows with a rounded thumbnail, the entry title, one shared channel
 * title and a playing indicator, and gives each row a popup for saving the entry. Tapping a row's
 * more area calls showPopupWindow, which builds the popup with this adapter as its view callback
 * and stores an OnPopupItemClickListener bound to that row's item. getChildView wires the popup's
 * two text items to that listener. The first item saves into a favorite collection chosen by
 * sign-in state; the second opens the shared CollectDialog so the user picks a collection.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.ui.customview.popupwindow.CommonPopupWindow;
import com.project.gugu.music.ui.dialog.CollectDialog;
import com.project.gugu.music.ui.interfaces.OnDialogItemClickListener;
import com.project.gugu.music.ui.interfaces.OnPopupItemClickListener;
import com.project.gugu.music.utils.GlideRoundTransform;

import java.util.List;

import tubevideo.freemusic.player.R;

public class NormalPlaylistAdapter extends BaseAdapter<NormalPlaylistModel.ItemsBean> implements CommonPopupWindow.ViewInterface {
    /**
     * Shown as the channel line of every row; it stays null until setTitle is called, and rows
     * already bound keep the old value until they are bound again.
     */
    private String title;
    private CommonPopupWindow popupWindow;
    /**
     * Replaced each time a popup is built; the popup's click handlers read it only when tapped, so
     * they act on the row whose popup was opened last.
     */
    private OnPopupItemClickListener mListener;

    /**
     * Built once in the constructor and reused for every row; each use replaces the dialog's
     * current item and listener.
     */
    private CollectDialog dialog;
    private CollectPresenter presenter;

    public NormalPlaylistAdapter(Context mContext, List<NormalPlaylistModel.ItemsBean> mDatas, RecyclerView mRecyclerView) {
        super(mContext, R.layout.item_normal_list_layout, mDatas, mRecyclerView);
        dialog = new CollectDialog(mContext);
        presenter = new CollectPresenter(mContext);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Called for each bound row; holders are reused, so the cover, texts, indicator and more
     * listener are all set again on every bind.
     */
    @Override
    public void convert(ViewHolder viewHolder, NormalPlaylistModel.ItemsBean itemsBean) {
        // A missing thumbnail or medium size is replaced with an empty medium URL, so the load and
        // the later save both read a non-null URL; the empty URL falls through to the error image.
        if (itemsBean.getSnippet().getThumbnails() == null || itemsBean.getSnippet().getThumbnails().getMedium() == null) {
            itemsBean.getSnippet().setThumbnails(new NormalPlaylistModel.ThumbnailsBean());
            itemsBean.getSnippet().getThumbnails().setMedium(new NormalPlaylistModel.MediumBean());
            itemsBean.getSnippet().getThumbnails().getMedium().setUrl("");
        }
        // The medium thumbnail is disk-cached as source data, shows the rectangle icon while
        // loading or on failure, and is rounded by GlideRoundTransform.
        Glide.with(mContext).load(itemsBean.getSnippet().getThumbnails().getMedium().getUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.icon_bitmap_rectangle)
                .dontAnimate()
                .bitmapTransform(new GlideRoundTransform(mContext, 5))
                .placeholder(R.mipmap.icon_bitmap_rectangle)
                .into((ImageView) viewHolder.getView(R.id.img_cover));

        // The channel line shows the adapter's title, not the item's own channel title, which is
        // used only when saving.
        viewHolder.setText(R.id.text_title, itemsBean.getSnippet().getTitle())
                .setText(R.id.text_channel_title, title);

        Log.d("playlist", itemsBean.getId());

        // Both branches set visibility and animation because holders are recycled: without the
        // else, a reused row that last showed the playing video would keep animating its bars.
        if (MyApplication.getInstance().getBinder().isPlayingThisVideo(itemsBean.getSnippet().getResourceId().getVideoId())) {
            viewHolder.equalizerView.setVisibility(View.VISIBLE);
            viewHolder.equalizerView.animateBars();
        } else {
            viewHolder.equalizerView.stopBars();
            viewHolder.equalizerView.setVisibility(View.INVISIBLE);
        }

        // The listener captures this bind's item, so binding the holder to another item replaces
        // it.
        viewHolder.getView(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(viewHolder.getView(R.id.img_more), itemsBean);
            }
        });
    }


    private void showPopupWindow(View anchorView, NormalPlaylistModel.ItemsBean itemsBean) {
        // A new popup is built only when none exists or the last one is no longer showing; a tap
        // while one is open does nothing, and mListener keeps its earlier row.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new CommonPopupWindow.Builder(mContext)
                    .setView(R.layout.layout_collect_window)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.AnimRight)
                    .setViewOnclickListener(this)
                    .create();
            popupWindow.showAsDropDown(popupWindow, anchorView, R.layout.layout_collect_window);
            // Assigned after create(); the text listeners set in getChildView read mListener only
            // on click, so they reach this instance.
            mListener = new OnPopupItemClickListener() {
                @Override
                public void onFirstItemClick() {
                    try {
                        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                        long collectId;
                        // Signed-in users save into the collection found by a fixed name and their
                        // uid; otherwise the localized favorite name paired with the literal
                        // "tryout" is used.
                        if (currentUser != null) {
                            collectId = presenter.getCollectId("my_favorite_playlist", currentUser.getUid());
                        } else {
                            collectId = presenter.getCollectId(mContext.getString(R.string.collect_favorite), "tryout");
                        }
                        presenter.saveItemList(
                                itemsBean.getSnippet().getTitle(),
                                itemsBean.getSnippet().getChannelTitle(),
                                itemsBean.getSnippet().getResourceId().getVideoId(),
                                itemsBean.getSnippet().getThumbnails().getMedium().getUrl(),
                                "",
                                "",
                                0,
                                collectId
                        );
                        // Dismiss sits inside the try, so when the lookup or save throws, the
                        // exception is only logged and the popup stays open.
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        Log.d("devlog"," onFirstItemClick Exception : "+e.getLocalizedMessage());
                    }
                }

                @Override
                public void onSecondItemClick() {
                    Log.d("devlog"," NormalPlaylistAdapter onSecondItemClick ");
                    // The dialog is shown before its item and listener are set; the listener saves
                    // this row's item into whichever collectId the dialog reports.
                    dialog.show();
                    dialog.setCurrentSnippetBean(itemsBean);
                    dialog.setOnDialogClickListener(new OnDialogItemClickListener() {
                        @Override
                        public void onItemClick(long collectId) {
                            presenter.saveItemList(
                                    itemsBean.getSnippet().getTitle(),
                                    itemsBean.getSnippet().getChannelTitle(),
                                    itemsBean.getSnippet().getResourceId().getVideoId(),
                                    itemsBean.getSnippet().getThumbnails().getMedium().getUrl(),
                                    "",
                                    "",
                                    0,
                                    collectId
                            );
                        }
                    });
                    // The popup closes at once while the dialog stays up for the user's choice.
                    popupWindow.dismiss();
                }
            };
        }
    }

    /**
     * Called with the layout id the popup inflated; only layout_collect_window is handled, and any
     * other id leaves the view untouched.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.layout_collect_window:
                TextView textFirst = view.findViewById(R.id.text_first);
                TextView textSecond = view.findViewById(R.id.text_second);

                textFirst.setText(mContext.getResources().getText(R.string.add_to_favorite).toString());
                textSecond.setText(mContext.getResources().getText(R.string.add_to_collect).toString());

                textFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onFirstItemClick();
                    }
                });
                textSecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onSecondItemClick();
                    }
                });
                break;
        }
    }
}
