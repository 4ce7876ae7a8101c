/*
 * Fills each rank row with the chart's cover, name and its first three song titles, numbered 1. to
 * 3., using BaseAdapter's list layout and holder. Glide center-crops the cover and caches the
 * downloaded source on disk.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;

import java.util.List;

import tubevideo.freemusic.player.R;

public class CheckMoreRankAdapter extends BaseAdapter<RankModel.SongListVosBean> {

    public CheckMoreRankAdapter(Context context, List<RankModel.SongListVosBean> videos, RecyclerView recyclerView) {
        super(context, R.layout.item_rank_more_layout, videos, recyclerView);
    }

    @Override
    public void convert(ViewHolder holder, RankModel.SongListVosBean rankModel) {
        Glide.with(mContext).load(rankModel.getInfos().getCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .centerCrop()
                .into((ImageView) holder.getView(R.id.img_cover));
        // Reads songs 0 to 2 directly, so each rank needs at least three songs or get throws
        // IndexOutOfBoundsException; a rank with songs "A", "B", "C" shows "1.A", "2.B", "3.C".
        holder.setText(R.id.text_title, rankModel.getInfos().getName())
                .setText(R.id.text_top1, "1." + rankModel.getSongs().get(0).getTitle())
                .setText(R.id.text_top2, "2." + rankModel.getSongs().get(1).getTitle())
                .setText(R.id.text_top3, "3." + rankModel.getSongs().get(2).getTitle());
    }
}
