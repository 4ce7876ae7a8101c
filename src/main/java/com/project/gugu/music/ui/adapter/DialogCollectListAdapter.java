/*
 * Binds the collections offered in the collect dialog, each row showing a cover, the collection
 * title and a song count. A collection is treated as the favorite one when its title is the fixed
 * favorite name or the localized favorite string. These are the two names CurrentPlaylistAdapter
 * uses for signed-in and signed-out users. The favorite row shows the bundled like icon instead of
 * its thumbnail, and both branches build the count label the same way.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.utils.GlideRoundTransform;

import java.util.List;

import tubevideo.freemusic.player.R;

public class DialogCollectListAdapter extends BaseAdapter<CreatedCollectlistEntity> {

    public DialogCollectListAdapter(Context context, List<CreatedCollectlistEntity> list, RecyclerView recyclerView) {
        super(context, R.layout.item_dialog_collect_layout, list, recyclerView);

    }



    @Override
    public void convert(ViewHolder holder, CreatedCollectlistEntity entity) {
        // getTitle must not be null here, since equals is called on it.
        if (!entity.getTitle().equals("my_favorite_playlist")&&!entity.getTitle().equals(mContext.getResources().getString(R.string.collect_favorite))) {

            // SOURCE disk caching keeps the downloaded original. The rectangle icon stands in both
            // while loading and after a failed load, and the corners are rounded with radius 10.
            Glide.with(mContext).load(entity.getThumbnailURL()).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.icon_bitmap_rectangle).centerCrop().dontAnimate().bitmapTransform(new GlideRoundTransform(mContext, 10)).placeholder(R.mipmap.icon_bitmap_rectangle).into((ImageView) holder.getView(R.id.img_cover));

            holder.setText(R.id.text_collect_name, entity.getTitle());
            StringBuilder itemCountStringBuilder = new StringBuilder();
            // The count is followed by a space and a word. A count of 3 takes the songs string,
            // while 1 and 0 both take the singular song string.
            itemCountStringBuilder.append(String.valueOf(entity.getStream_count())).append(" ");
            if (entity.getStream_count() > 1) {
                itemCountStringBuilder.append(mContext.getResources().getText(R.string.songs).toString());
            }else {
                itemCountStringBuilder.append(mContext.getResources().getText(R.string.song).toString());
            }
            holder.setText(R.id.text_item_count, itemCountStringBuilder.toString());
        }else {
            // Loads a bundled drawable rather than the collection's thumbnail, with the same
            // fallback icon and rounding as the other branch.
            Glide.with(mContext).load(R.mipmap.icon_like).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.icon_bitmap_rectangle).centerCrop().dontAnimate().bitmapTransform(new GlideRoundTransform(mContext, 10)).placeholder(R.mipmap.icon_bitmap_rectangle).into((ImageView) holder.getView(R.id.img_cover));

            holder.setText(R.id.text_collect_name, entity.getTitle());
            StringBuilder itemCountStringBuilder = new StringBuilder();
            itemCountStringBuilder.append(String.valueOf(entity.getStream_count())).append(" ");
            if (entity.getStream_count() > 1) {
                itemCountStringBuilder.append(mContext.getResources().getText(R.string.songs).toString());
            }else {
                itemCountStringBuilder.append(mContext.getResources().getText(R.string.song).toString());
            }
            holder.setText(R.id.text_item_count, itemCountStringBuilder.toString());
        }



    }



}
