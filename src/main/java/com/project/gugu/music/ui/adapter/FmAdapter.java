/*
 * Binds each song of a list to a single cover image, choosing the largest thumbnail the song
 * carries. The URL falls back from maxres to standard to high, and finally to the song's own cover
 * URL.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.utils.GlideSquareTransform;

import java.util.List;

import tubevideo.freemusic.player.R;

public class FmAdapter extends BaseAdapter<CommenVideoListModel.SongsBean> {

    public FmAdapter(Context context, List<CommenVideoListModel.SongsBean> list, RecyclerView recyclerView) {
        super(context, R.layout.item_fm_music_layout, list, recyclerView);

    }

    @Override
    public void convert(ViewHolder holder, CommenVideoListModel.SongsBean song) {

        String url;
        // A song with only a high thumbnail, for example, fails the first two checks and uses
        // high's URL.
        if (song.getMaxres() != null) {
            url = song.getMaxres().getUrl();
        } else if (song.getStandard() != null) {
            url = song.getStandard().getUrl();
        } else if (song.getHigh() != null) {
            url = song.getHigh().getUrl();
        } else {
            url = song.getCoverUrl();
        }

        // With no context nothing is loaded, and the view keeps whatever image it last held.
        if (mContext != null) {
            Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().bitmapTransform(new GlideSquareTransform(mContext, 5)).into((ImageView) holder.getView(R.id.img_cover));
        }
    }

}
