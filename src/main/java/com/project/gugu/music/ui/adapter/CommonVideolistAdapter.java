/*
 * Shows a list of song results (cover, title, channel) and lets the user save any song either to
 * the favorite collection or to a collection picked in CollectDialog. convert fixes each song's
 * cover URL and wires the row's more area to showPopupWindow. That method builds the popup and
 * assigns mListener for the tapped song. getChildView labels the two options and routes their
 * clicks to mListener. Both actions end in CollectPresenter.saveItemList with the song's title,
 * channel, sid and cover URL.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.ui.customview.popupwindow.CommonPopupWindow;
import com.project.gugu.music.ui.dialog.CollectDialog;
import com.project.gugu.music.ui.interfaces.OnDialogItemClickListener;
import com.project.gugu.music.ui.interfaces.OnPopupItemClickListener;
import com.project.gugu.music.utils.GlideRoundTransform;
import com.project.gugu.music.utils.PermissionsCheckerUtil;

import java.util.List;

import tubevideo.freemusic.player.R;

/**
 *
 * The common video list
 */

public class CommonVideolistAdapter extends BaseAdapter<CommenVideoListModel.SongsBean> implements CommonPopupWindow.ViewInterface {

    /**
     * One collection picker is reused for every row; its item listener is replaced whenever the
     * second option is chosen.
     */
    private CollectDialog dialog;
    private CommonPopupWindow popupWindow;
    private CollectPresenter presenter;
    /**
     * Holds the actions for the song whose popup was opened last; read by getChildView's handlers
     * only at click time.
     */
    private OnPopupItemClickListener mListener;

    public CommonVideolistAdapter(Context context, List<CommenVideoListModel.SongsBean> datas, RecyclerView recyclerView) {
        super(context, R.layout.item_normal_list_layout, datas, recyclerView);
        dialog = new CollectDialog(mContext);
        // This adapter makes its own presenter instance and uses it only for lookups and saves.
        presenter = new CollectPresenter(mContext);
    }

    @Override
    public void convert(final ViewHolder holder, final CommenVideoListModel.SongsBean songsBean) {

        // The cover prefers the high thumbnail, then the medium one; if neither exists, the bean
        // keeps whatever coverUrl it already had. Writing it into the bean means the popup's saves
        // later use the same URL shown here.
        if (songsBean.getHigh() != null){

            songsBean.setCoverUrl(songsBean.getHigh().getUrl());

        } else if (songsBean.getMedium() != null){

            songsBean.setCoverUrl(songsBean.getMedium().getUrl());
        }

        // Loads the cover with rounded corners (argument 5); the same placeholder image shows
        // while loading and on failure.
        Glide.with(mContext)
                .load(songsBean.getCoverUrl())
                .error(R.mipmap.icon_bitmap_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .bitmapTransform(new GlideRoundTransform(mContext, 5))
                .placeholder(R.mipmap.icon_bitmap_rectangle)
                .into((ImageView) holder.getView(R.id.img_cover));

        holder.setText(R.id.text_title, songsBean.getTitle())
                .setText(R.id.text_channel_title, songsBean.getChannelTitle());

        holder.getView(R.id.ll_more).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        new PermissionsCheckerUtil(mContext);
                        showPopupWindow(holder.getView(R.id.img_more), songsBean);
                    }
                }
        );
    }

    /**
     * Show popupWindow
     */

    private void showPopupWindow(View view, final CommenVideoListModel.SongsBean songsBean) {

        // A new popup is built only when none exists or the last one has closed, so a second tap
        // while it is open changes nothing.
        if (popupWindow == null
                || !popupWindow.isShowing()) {

            popupWindow = new CommonPopupWindow.Builder(mContext)
                    //设置PopupWindow布局
                    .setView(R.layout.layout_collect_window)
                    //设置宽高
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    //设置动画
                    .setAnimationStyle(R.style.AnimRight)
                    //设置对view的操作
                    .setViewOnclickListener(this)
                    //创建
                    .create();
            // mListener is assigned after the popup is shown; the option handlers read it only on
            // click, so they still get this song's actions.
            popupWindow.showAsDropDown(popupWindow, view, R.layout.layout_collect_window);

            mListener = new OnPopupItemClickListener() {
                @Override
                public void onFirstItemClick() {

                    // Favorite target: a signed-in Firebase user's favorite list is looked up by
                    // the key "my_favorite_playlist" and the user's uid, and without a user by the
                    // localized favorite name and owner "tryout". These are the same two title
                    // forms CollectListAdapter treats as the favorite list.
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    long id;
                    if (user != null){
                        id = presenter.getCollectId("my_favorite_playlist", user.getUid());
                    } else {
                        id = presenter.getCollectId(mContext.getString(R.string.collect_favorite), "tryout");
                    }
                    // Saves immediately to the resolved id, with the remaining fields as empty
                    // strings and 0, then closes the popup.
                    presenter.saveItemList(songsBean.getTitle(),
                            songsBean.getChannelTitle(),
                            songsBean.getSid(), songsBean.getCoverUrl(),"","",0,id);

                    popupWindow.dismiss();
                }

                @Override
                public void onSecondItemClick() {

                    // The second option lets the user pick a collection; the song is saved only
                    // when an id is chosen, and the popup closes as soon as the dialog opens.
                    dialog.show();
                    dialog.setOnDialogClickListener(
                            new OnDialogItemClickListener() {
                                @Override
                                public void onItemClick(long id) {

                                    presenter.saveItemList(songsBean.getTitle(),
                                            songsBean.getChannelTitle(),
                                            songsBean.getSid(), songsBean.getCoverUrl(),"","",0,id);
                                }
                            }
                    );
                    popupWindow.dismiss();
                }
            };

        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {

        // text_first becomes add-to-favorite and text_second add-to-collection, matching
        // onFirstItemClick and onSecondItemClick; other layout ids are ignored.
        if (layoutResId == R.layout.layout_collect_window){

            TextView addToFavorite = view.findViewById(R.id.text_first);
            TextView addToCollect = view.findViewById(R.id.text_second);

            addToFavorite.setText(mContext.getResources().getText(R.string.add_to_favorite).toString());
            addToCollect.setText(mContext.getResources().getText(R.string.add_to_collect).toString());

            addToFavorite.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mListener.onFirstItemClick();
                        }
                    }
            );

            addToCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onSecondItemClick();
                }
            });
        }
    }
}
