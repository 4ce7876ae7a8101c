/*
 * Fills each item_list_layout row with a playlist's cover and name; the cover goes through Glide
 * with the source image cached on disk and GlideSquareTransform applied.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.service.entity.CommomPlaylistModel;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.utils.GlideSquareTransform;

import java.util.List;

import tubevideo.freemusic.player.R;

public class PlaylistAdapter extends BaseAdapter<CommomPlaylistModel.SongListsBean> {

    public PlaylistAdapter(Context mContext, List<CommomPlaylistModel.SongListsBean> mDatas, RecyclerView mRecyclerView) {
        super(mContext, R.layout.item_list_layout, mDatas, mRecyclerView);
    }

    @Override
    public void convert(ViewHolder viewHolder, CommomPlaylistModel.SongListsBean songListsBean) {
        // Unlike NormalPlaylistAdapter, no placeholder or error drawable is given for the cover.
        Glide.with(mContext).load(songListsBean.getCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .bitmapTransform(new GlideSquareTransform(mContext, 5))
                .into((ImageView) viewHolder.getView(R.id.img_cover));

        // Only the name is bound; text_singer_name, which the same layout holds, is not set by
        // this adapter.
        viewHolder.setText(R.id.text_playlist_name, songListsBean.getName());
    }
}
