/*
 * Binds artists into item_singer_layout rows with their image and name; the image is loaded with
 * the source cached on disk and no transform, placeholder or error image.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;

import java.util.List;

import tubevideo.freemusic.player.R;

public class SingerAdapter extends BaseAdapter<SingerModel.DataBean.ArtistsBean> {
    public SingerAdapter(Context mContext, List<SingerModel.DataBean.ArtistsBean> mDatas, RecyclerView mRecyclerView) {
        super(mContext, R.layout.item_singer_layout, mDatas, mRecyclerView);
    }

    @Override
    public void convert(ViewHolder viewHolder, SingerModel.DataBean.ArtistsBean dataBean) {

        Glide.with(mContext).load(dataBean.getImageurl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into((ImageView) viewHolder.getView(R.id.img_cover));
        // The artist name fills the text_playlist_name view, the same id the playlist adapters use
        // for titles.
        viewHolder.setText(R.id.text_playlist_name, dataBean.getName());
    }
}
