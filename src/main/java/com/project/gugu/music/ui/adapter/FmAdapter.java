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

/**
 * Grid of FM tracks showing only a cover image.
 */
public class FmAdapter extends BaseAdapter<CommenVideoListModel.SongsBean> {

    public FmAdapter(Context context, List<CommenVideoListModel.SongsBean> list, RecyclerView recyclerView) {
        super(context, R.layout.item_fm_music_layout, list, recyclerView);

    }

    @Override
    public void convert(ViewHolder holder, CommenVideoListModel.SongsBean s) {

        // The best available thumbnail is chosen in order maxres, standard, high, then the plain
        // cover URL.
        String url;
        if (s.getMaxres() != null) {
            url = s.getMaxres().getUrl();
        } else if (s.getStandard() != null) {
            url = s.getStandard().getUrl();
        } else if (s.getHigh() != null) {
            url = s.getHigh().getUrl();
        } else {
            url = s.getCoverUrl();
        }

        // The Glide call needs a non-null context, so the image load is skipped without one.
        if (mContext != null) {
            Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().bitmapTransform(new GlideSquareTransform(mContext, 5)).into((ImageView) holder.getView(R.id.img_cover));
        }
    }

}
