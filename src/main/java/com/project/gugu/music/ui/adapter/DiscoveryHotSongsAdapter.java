/*
 * Shows hot playlists as a flat list of cards with no heading rows, so adapter positions map one
 * to one onto mDatas. Every view type inflates the same card layout. Binding loads a
 * square-cornered cover, the title and the artist, then makes the card open PlaylistActivity with
 * the playlist's id, cover, title and artist.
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
import com.project.gugu.music.service.entity.HomeScreenModel.DataBean.HotSongsBean;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.utils.GlideSquareTransform;

import java.util.List;

import tubevideo.freemusic.player.R;

public class DiscoveryHotSongsAdapter extends BaseAdapter<HotSongsBean> implements View.OnClickListener {

    public DiscoveryHotSongsAdapter(Context context, List<HotSongsBean> list, RecyclerView recyclerView) {
        super(context, R.layout.item_list_layout, list, recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored because the list has only one kind of row.
        return ViewHolder.get(mContext, null, parent, R.layout.item_list_layout, -1);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mDatas != null && mDatas.size() > 0) {
            convert(holder, mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder, this reads mDatas without a null check, so the list must be set
        // before the RecyclerView asks for a count.
        return mDatas.size();
    }


    @Override
    public void convert(ViewHolder holder, HotSongsBean model) {

        // SOURCE disk caching keeps the downloaded original, and radius 5 is handed to the square
        // transform.
        Glide.with(mContext).load(model.getCoverUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().bitmapTransform(new GlideSquareTransform(mContext, 5)).into((ImageView) holder.getView(R.id.img_cover));
        holder.setText(R.id.text_playlist_name, model.getPlaylistTitle());
        holder.setText(R.id.text_singer_name, model.getPlaylistArtist());
        // The listener is set again on every bind, so a recycled card always opens the playlist it
        // currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the model's id, while the intent below carries its playlist id.
                Log.d("devtag", " convert  open playlist playlistId : "+model.getId());

                Log.d("devtag", " convert  PlaylistActivity : ");
                Intent intent = new Intent(mContext, PlaylistActivity.class);
                                intent.putExtra("playlistId", model.getPlaylistId());
                intent.putExtra("imgUrl", model.getCoverUrl());
                intent.putExtra("title", model.getPlaylistTitle());
                intent.putExtra("artist", model.getPlaylistArtist());
                // songNum is always passed as 0.
                intent.putExtra("songNum", 0);
                mContext.startActivity(intent);

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_more:
                Intent intent = new Intent(mContext, CommonActivity.class);
                intent.putExtra("fragmentType", 3);
                mContext.startActivity(intent);
                break;
        }
    }



}
