/*
 * Drives a two-level list on top of SecondaryListAdapter: collection groups (GroupEntity headers)
 * and, under them, the user's created collections (CreatedCollectlistEntity children). Headers
 * show a title with a count and rotate their arrow icon when clicked. Children show a cover, a
 * display name, a song count, and a more button that opens a rename/delete popup. Both popups use
 * this adapter as their ViewInterface, and getChildView tells them apart by layout id. Renames and
 * deletes go to a caller-supplied CollectPresenter, while the create option is passed on to the
 * inherited mOnItemClickListener.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.service.entity.GroupEntity;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.ui.base.SecondaryListAdapter;
import com.project.gugu.music.ui.customview.popupwindow.CommonPopupWindow;
import com.project.gugu.music.ui.dialog.CreateCollectDialog;
import com.project.gugu.music.ui.interfaces.OnDialogClickListener;
import com.project.gugu.music.ui.interfaces.OnPopupItemClickListener;
import com.project.gugu.music.utils.GlideSquareTransform;

import java.util.List;

import tubevideo.freemusic.player.R;

/**
 * Collection list adapter
 */

public class CollectListAdapter
        extends SecondaryListAdapter<CollectListAdapter.GroupItemViewHolder, CollectListAdapter.SubItemViewHolder,
        GroupEntity, CreatedCollectlistEntity> implements CommonPopupWindow.ViewInterface{

    /**
     * Per-row rename/delete menu, rebuilt each time it is opened while no copy is showing.
     */
    private CommonPopupWindow popupWindow;
    /**
     * Group header menu holding the create option; built once and then reused.
     */
    private CommonPopupWindow createPopupwindow;
    /**
     * Supplied by the caller, so updates and deletes go through the same presenter instance the
     * owner uses.
     */
    private CollectPresenter presenter;
    /**
     * Reused for every rename; its confirm listener is replaced on each rename request.
     */
    private CreateCollectDialog dialog;//create dialog
    private OnPopupItemClickListener mListener;

    public CollectListAdapter(Context context, CollectPresenter presenter) {
        super(context);
        this.presenter = presenter;
        this.dialog = new CreateCollectDialog(context);
    }

    /**
     * Hands the new grouped data to the base class; the parameter is a raw List, so its element
     * types are not checked here.
     */
    public void setData(List data) {
        notifyNewData(data);
    }

    /**
     * Create popupWindow
     * @param anchorView
     */

    private void showCreateCollectWindow(View anchorView) {

        // Built lazily on the first call only; later calls reuse the same window and its
        // setViewOnclickListener(this) wiring.
        if (createPopupwindow == null){

            createPopupwindow = new CommonPopupWindow.Builder(mContext)
                    //设置PopupWindow布局
                    .setView(R.layout.layout_popup_window)
                    //设置宽高
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    //设置动画
                    .setAnimationStyle(R.style.AnimRight)
                    //设置对view的操作
                    .setViewOnclickListener(this)
                    //创建
                    .create();
        }
        // The x offset is minus the popup's getWidth() and the y offset minus the anchor's height.
        // This moves the window left and lifts its top level with the anchor's top instead of
        // below it.
        createPopupwindow.showAsDropDown(anchorView, -createPopupwindow.getWidth(), -anchorView.getHeight());

    }

    /**
     * Show popupWindow
     */

    private void showPopupWindow(View view, final CreatedCollectlistEntity createdCollectlistEntity) {

        // As with the header menu, a tap while this popup is already showing does nothing, so
        // mListener stays bound to the row that opened it.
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
            // Same placement rule as the create menu: shifted left by the popup width and up by
            // the anchor height.
            popupWindow.showAsDropDown(view, -popupWindow.getWidth(), -view.getHeight());

            // Captures this row's entity; getChildView's handlers read mListener only on click, so
            // assigning it after showing still takes effect.
            mListener = new OnPopupItemClickListener() {
                @Override
                public void onFirstItemClick() {

                    // Rename: the dialog opens prefilled with the current title. On confirm, the
                    // new title is written into the entity object itself before the update is
                    // sent, so the object in the adapter's data already carries the new name.
                    dialog.show();
                    dialog.setEditCollectName(createdCollectlistEntity.getTitle());
                    dialog.setOnDialogClickListener(
                            new OnDialogClickListener() {
                                @Override
                                public void onConfirm(String title) {

                                    createdCollectlistEntity.setTitle(title);
                                    presenter.updateCollectlist(createdCollectlistEntity);
                                    dialog.dismiss();
                                }
                            }
                    );
                    // The popup closes right away while the rename dialog stays open.
                    popupWindow.dismiss();
                }

                @Override
                public void onSecondItemClick() {

                    // Delete acts immediately with no confirmation step; the adapter's own data is
                    // not changed here.
                    presenter.deleteCollectlist(createdCollectlistEntity);
                    popupWindow.dismiss();
                }
            };
        }
    }

    /**
     * Perform view operations
     * @param view
     * @param layoutResId
     */
    @Override
    public void getChildView(View view, int layoutResId) {

            // Dispatch by layout id: layout_collect_window is the per-row rename/delete menu,
            // layout_popup_window is the group header create menu.
            if (layoutResId == R.layout.layout_collect_window) {

            TextView rename = view.findViewById(R.id.text_first);
            TextView deleteCollection = view.findViewById(R.id.text_second);

            rename.setText(mContext.getResources().getText(R.string.collect_rename).toString());
            deleteCollection.setText(mContext.getResources().getText(R.string.collect_delete).toString());

            rename.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Handlers call mListener without a null check, so they rely on
                            // showPopupWindow having assigned it before the window appeared.
                            mListener.onFirstItemClick();
                        }
                    }
            );

            deleteCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onSecondItemClick();
                }
            });

        } else if (layoutResId == R.layout.layout_popup_window){

            // The create option calls the inherited mOnItemClickListener with no null check, so
            // that listener has to be set, and then closes the header menu.
            LinearLayout layoutCreate = view.findViewById(R.id.layout_create);
            layoutCreate.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mOnItemClickListener.onItemMoreClick();
                            createPopupwindow.dismiss();
                        }
                    }
            );
        }

    }

    @Override
    public RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent) {

        // Inflating with attachToRoot false leaves attaching to RecyclerView while still taking
        // layout params from the parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_group_layout, parent, false);
        return new GroupItemViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent) {

        // Child rows use item_collect_layout; their views are cached in SubItemViewHolder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_layout, parent, false);
        return new SubItemViewHolder(itemView);
    }

    @Override
    public void onGroupItemBindViewHolder(GroupItemViewHolder holder, int groupPosition) {

        GroupEntity groupEntity = getGroup(groupPosition);
        // The header reads "title (count)": a group titled "Created" whose getItemCount() is 3
        // shows "Created (3)".
        holder.tvGroup.setText(groupEntity.getTitle() + " (" + groupEntity.getItemCount() + ")");

        if (!getGroup(groupPosition).isShowMore()) {
            holder.imgMore.setVisibility(View.GONE);
        } else {
            holder.imgMore.setVisibility(View.GONE);
        }

        // Tapping the header's more icon opens the create menu anchored at that icon.
        holder.imgMore.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showCreateCollectWindow(view);
                    }
                }
        );
    }

    @Override
    public void onSubItemBindViewHolder(final SubItemViewHolder subItemViewHolder, int groupPosition, int childPosition) {

            // The child entity is captured as final so the more-button handler below opens the
            // menu for this exact object.
            final CreatedCollectlistEntity createdCollectlistEntity = getSub(groupPosition, childPosition);
            String favoriteStr = mContext.getResources().getString(R.string.collect_favorite);

            // Cover image uses the square transform with argument 8 and the shared placeholder for
            // loading and errors.
            Glide.with(mContext)
                    .load(createdCollectlistEntity.getThumbnailURL())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.mipmap.icon_bitmap_rectangle)
                    .centerCrop()
                    .dontAnimate()
                    .bitmapTransform(new GlideSquareTransform(mContext, 8))
                    .placeholder(R.mipmap.icon_bitmap_rectangle)
                    .into(subItemViewHolder.imgCover);

            // The stored key "my_favorite_playlist" is shown as the localized favorite name; any
            // other title is shown as stored. equals is called on getTitle(), so a null title
            // throws here.
            if (createdCollectlistEntity.getTitle().equals("my_favorite_playlist")){

                subItemViewHolder.tvCollectName.setText(favoriteStr);

            } else {

                subItemViewHolder.tvCollectName.setText(createdCollectlistEntity.getTitle());
            }

            // Count label: getStream_count() above 1 takes the plural string, otherwise the
            // singular, so 3 gives "3 " plus songs, while 1 and 0 give "1 " or "0 " plus song.
            StringBuffer buffer = new StringBuffer();
            buffer.append(createdCollectlistEntity.getStream_count());
            buffer.append(" ");

            if (createdCollectlistEntity.getStream_count() > 1) {
                buffer.append(mContext.getResources().getText(R.string.songs).toString());
            } else {
                buffer.append(mContext.getResources().getText(R.string.song).toString());
            }

            subItemViewHolder.tvItemCount.setText(buffer.toString());

            // The more button is hidden only for a favorite list (raw key or localized name) in
            // child position 0, so that list offers no rename or delete. Both branches set
            // visibility because recycled holders keep their previous state.
            if ((createdCollectlistEntity.getTitle().equals("my_favorite_playlist") || createdCollectlistEntity.getTitle().equals(favoriteStr)) && childPosition == 0){

                subItemViewHolder.itemMore.setVisibility(View.GONE);

            } else {

                subItemViewHolder.itemMore.setVisibility(View.VISIBLE);
            }

            // The menu is anchored to the row's own more button.
            subItemViewHolder.itemMore.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPopupWindow(subItemViewHolder.itemMore, createdCollectlistEntity);
                        }
                    }
            );

    }

    @Override
    public void onGroupItemClick(Boolean isExpand, GroupItemViewHolder groupViewHolder, int groupPosition) {

        // animate().rotation sets an absolute angle, so repeated clicks in the same state do not
        // add up: 180 when isExpand is false, 0 otherwise.
        if (!isExpand){
            groupViewHolder.imgIcon.animate().rotation(180);
        } else {
            groupViewHolder.imgIcon.animate().rotation(0);
        }
    }

    /**
     * Child taps are not handled; all child actions go through the more button.
     */
    @Override
    public void onSubItemClick(SubItemViewHolder subItemViewHolder, int groupPosition, int childPosition) {


    }

    /**
     * Caches the child row's views once so binding does not search the view tree each time.
     */
    public static class SubItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCover;
        TextView tvCollectName;
        TextView tvItemCount;
        LinearLayout itemMore;


        public SubItemViewHolder(View view) {

            super(view);
            imgCover = view.findViewById(R.id.img_cover);
            tvCollectName = view.findViewById(R.id.text_collect_name);
            tvItemCount = view.findViewById(R.id.text_item_count);
            itemMore = view.findViewById(R.id.ll_more);
        }
    }

    /**
     * Caches the header's arrow icon, more icon and name text for binding and click animation.
     */
    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        ImageView imgMore;
        TextView tvGroup;


        public GroupItemViewHolder(View view) {

            super(view);
            this.imgIcon = view.findViewById(R.id.img_icon);
            this.imgMore = view.findViewById(R.id.img_more);
            this.tvGroup = view.findViewById(R.id.tv_group_name);
        }

    }

}
