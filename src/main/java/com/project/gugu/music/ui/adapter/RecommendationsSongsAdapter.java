/*
 * Lists recommended playlists in item_list_layout rows with a square cover, title and artist.
 * Tapping a row starts PlaylistActivity with that playlist's id, cover URL, title and artist as
 * extras. Holder creation, binding and item count are overridden, and binding goes straight to
 * convert. The adapter's own onClick reacts only to a view with id check_more.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.service.entity.RecommendationsModel;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.utils.GlideSquareTransform;

import java.util.List;

import tubevideo.freemusic.player.R;

public class RecommendationsSongsAdapter extends BaseAdapter<RecommendationsModel.DataBean.HotSongsBean> implements  View.OnClickListener{
    public RecommendationsSongsAdapter(Context mContext, List<RecommendationsModel.DataBean.HotSongsBean> mDatas, RecyclerView mRecyclerView) {
        super(mContext, R.layout.item_list_layout, mDatas, mRecyclerView);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, null, parent, R.layout.item_list_layout, -1);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null or empty list binds nothing.
        if(mDatas == null || mDatas.size() <= 0)
            return;
        convert(holder,mDatas.get(position));
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }



    @Override
    public void convert(ViewHolder viewHolder, final RecommendationsModel.DataBean.HotSongsBean songListsBean) {
        Glide.with(mContext).load(songListsBean.getCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .bitmapTransform(new GlideSquareTransform(mContext, 5))
                .into((ImageView) viewHolder.getView(R.id.img_cover));

        viewHolder.setText(R.id.text_playlist_name, songListsBean.getPlaylistTitle());
        viewHolder.setText(R.id.text_singer_name, songListsBean.getPlaylistArtist());
        // The listener is set on the whole row view and captures this item, replacing any listener
        // from an earlier bind.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("devlog", " convert  open playlist playlistId : " + songListsBean.getId());
                Log.d("devlog", " convert  PlaylistActivity : ");
                Intent intent = new Intent(mContext, PlaylistActivity.class);
                intent.putExtra("playlistId", songListsBean.getPlaylistId());
                intent.putExtra("imgUrl", songListsBean.getCoverUrl());
                intent.putExtra("title", songListsBean.getPlaylistTitle());
                intent.putExtra("artist", songListsBean.getPlaylistArtist());
                // songNum is passed as 0 rather than read from the item.
                intent.putExtra("songNum", 0);
                mContext.startActivity(intent);
            }
        });

    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.check_more){
            Intent intent = new Intent(mContext, CommonActivity.class);
            intent.putExtra("fragmentType", 3);
            mContext.startActivity(intent);
        }
    }
}
