/*
 * Binds saved collection items (thumbnail, title, channel) into a RecyclerView list and gives each
 * row a two-option popup: add the item to another collection, or remove it from this one. Tapping
 * a row's more area calls showPopupWindow. That method builds the popup with this adapter as its
 * ViewInterface and stores the row's actions in mListener. getChildView labels the two options and
 * routes their clicks to mListener. Saves and deletes go through a CollectPresenter that reports
 * back through the CollectView callbacks; only success() acts, by closing the popup and redrawing
 * the list.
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
import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.service.view.CollectView;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.ui.customview.popupwindow.CommonPopupWindow;
import com.project.gugu.music.ui.dialog.CollectDialog;
import com.project.gugu.music.ui.interfaces.OnDialogItemClickListener;
import com.project.gugu.music.ui.interfaces.OnPopupItemClickListener;
import com.project.gugu.music.utils.GlideRoundTransform;

import java.util.List;

import tubevideo.freemusic.player.R;

/**
 * Collect items list
 */
public class CollectItemListAdapter extends BaseAdapter<CollectListItemEntity> implements CommonPopupWindow.ViewInterface, CollectView {

    /**
     * Field initializers run after BaseAdapter's constructor returns, so this reads whatever
     * mContext the superclass has already set.
     */
    private CollectPresenter presenter = new CollectPresenter(mContext);
    /**
     * One dialog is reused for every row; its click listener is replaced each time the first popup
     * option is chosen.
     */
    private CollectDialog dialog;//create dialog
    private CommonPopupWindow popupWindow;
    /**
     * Holds the actions for the row whose popup was opened last; the option click handlers in
     * getChildView read it only when tapped, so they always see the latest assignment.
     */
    private OnPopupItemClickListener mListener;

    public CollectItemListAdapter(Context context, List<CollectListItemEntity> datas, RecyclerView recyclerView) {
        super(context, R.layout.item_normal_list_layout, datas, recyclerView);

        // Registers this adapter as the CollectView the presenter reports results to.
        presenter.attachView(this);
        dialog = new CollectDialog(mContext);
    }

    @Override
    public void convert(ViewHolder holder, CollectListItemEntity collectListItemEntity) {

        // Loads the thumbnail with rounded corners (radius argument 5) and uses the same
        // placeholder image while loading and on failure.
        Glide.with(mContext)
                .load(collectListItemEntity.getThumbnailURL())
                .error(R.mipmap.icon_bitmap_rectangle)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .bitmapTransform(new GlideRoundTransform(mContext, 5))
                .placeholder(R.mipmap.icon_bitmap_rectangle)
                .into((ImageView) holder.getView(R.id.img_cover));
        holder.setText(R.id.text_title, collectListItemEntity.getTitle())
                .setText(R.id.text_channel_title, collectListItemEntity.getChannelTitle());

        // The whole ll_more area takes the tap, but the popup is anchored to the img_more icon
        // inside it.
        holder.getView(R.id.ll_more).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showPopupWindow(holder.getView(R.id.img_more), collectListItemEntity);
                    }
                }
        );
    }

    /**
     * Show popupWindow
     */

    private void showPopupWindow(View view, final CollectListItemEntity collectListItemEntity) {

        // A new popup is built only when none exists or the previous one has closed, so a tap
        // while it is open is ignored and mListener keeps pointing at the row that opened it.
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
            // The popup is shown before mListener is assigned; this is harmless because the option
            // handlers dereference mListener only on a click.
            popupWindow.showAsDropDown(popupWindow, view, R.layout.layout_collect_window);

            mListener = new OnPopupItemClickListener() {
                @Override
                public void onFirstItemClick() {

                    // The listener is attached right after show(). Picking a collection saves this
                    // row's title, channel, video id and thumbnail under the chosen collectId,
                    // with the remaining fields passed as empty strings and 0.
                    dialog.show();
                    dialog.setOnDialogClickListener(
                            new OnDialogItemClickListener() {
                                @Override
                                public void onItemClick(long collectId) {
                                    presenter.saveItemList(
                                            collectListItemEntity.getTitle(),
                                            collectListItemEntity.getChannelTitle(),
                                            collectListItemEntity.getVideoId(),
                                            collectListItemEntity.getThumbnailURL(),
                                            "","",0,collectId);
                                }
                            }
                    );

                    // The popup closes as soon as the dialog opens, without waiting for a choice.
                    popupWindow.dismiss();
                }

                @Override
                public void onSecondItemClick() {

                    // The delete runs 200 ms later on the anchor view's message queue; the popup
                    // is left open here and is closed in success().
                    view.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    presenter.deleteCollectItem(collectListItemEntity);
                                }
                            }, 200
                    );

                }
            };
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {

        // Only the collect window layout is wired; any other layout id leaves the view untouched.
        if (layoutResId == R.layout.layout_collect_window){

            TextView addToCollect = view.findViewById(R.id.text_first);
            TextView removeFromCollect = view.findViewById(R.id.text_second);

            // text_first becomes the add-to-collection option and text_second the remove option,
            // matching onFirstItemClick and onSecondItemClick.
            addToCollect.setText(mContext.getResources().getText(R.string.add_to_collect).toString());
            removeFromCollect.setText(mContext.getResources().getText(R.string.remove_from_collect).toString());

            addToCollect.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mListener.onFirstItemClick();
                        }
                    }
            );

            removeFromCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onSecondItemClick();
                }
            });
        }
    }

    /**
     * The query callbacks of CollectView are not used by this adapter; only success() reacts to
     * the presenter.
     */
    @Override
    public void getCreatedCollectList(List<CreatedCollectlistEntity> createCollectItems) {

    }

    @Override
    public void getCollectItemList(List<CollectListItemEntity> collectItemList) {

    }

    @Override
    public void getHistory(CreatedCollectlistEntity createdCollectlistEntities) {

    }

    /**
     * Closes the row popup and rebinds every row from the adapter's current list.
     */
    @Override
    public void success() {
        popupWindow.dismiss();
        notifyDataSetChanged();
    }

    @Override
    public void Error(String msg) {

    }
}
