/*
 * Feeds a discovery screen built from four kinds of row: position 0 is the singer section title, 1
 * the singer row, 2 the playlist section title, and every later position a playlist card from
 * mDatas. getItemViewType maps positions to types, onCreateViewHolder inflates the layout for each
 * type, and onBindViewHolder dispatches to title or convert, shifting positions past the three
 * fixed rows. Tapping a card opens PlaylistActivity for that playlist. The singer title's
 * check-more button opens CommonActivity through this adapter's onClick.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.project.gugu.music.service.entity.HomeScreenModel.DataBean.HotSongsBean;
import com.project.gugu.music.service.entity.SingerModelNew;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.utils.GlideSquareTransform;

import java.util.List;

import tubevideo.freemusic.player.R;

public class DiscoveryAdapter extends BaseAdapter<HotSongsBean> implements View.OnClickListener {


    /**
     * Kept for the singer row and read only when binding position 1.
     */
    private List<SingerModelNew.DataBean.ArtistsBean> singerDatas;

    /**
     * These values are the view types returned by getItemViewType and matched in
     * onCreateViewHolder and onBindViewHolder, so each must stay distinct.
     */
    private final int TYPE_PLAYLIST = 3;
    private final int TYPE_PLAYLIST_TITLE = 2;
    private final int TYPE_SINGER = 1;
    private final int TYPE_SINGER_TITLE = 0;


    public DiscoveryAdapter(Context context, List<HotSongsBean> list, List<SingerModelNew.DataBean.ArtistsBean> singerDatas, RecyclerView recyclerView) {
        super(context, R.layout.item_list_layout, list, recyclerView);
        this.singerDatas = singerDatas;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_SINGER_TITLE:
                // Both title rows share one layout; title tells them apart by the holder's view
                // type.
                viewHolder =  ViewHolder.get(mContext, null, parent, R.layout.discovery_title_layout, -1);
                break;
            case TYPE_SINGER:
                viewHolder =  ViewHolder.get(mContext, null, parent, R.layout.item_singer_layout_row, -1);
                break;
            case TYPE_PLAYLIST_TITLE:
                viewHolder =  ViewHolder.get(mContext, null, parent, R.layout.discovery_title_layout, -1);
                break;
            case TYPE_PLAYLIST:
                // The playlist card uses the layout passed to the base constructor.
                viewHolder =  ViewHolder.get(mContext, null, parent, mLayoutId, -1);
                break;
            default:
                viewHolder =  ViewHolder.get(mContext, null, parent, mLayoutId, -1);
                break;
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //瀑布流随机高度
        if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Under a staggered grid, each bound row gets one of the first three entries of
            // heights, picked at random, so that list must hold at least three. Math.random() * 3
            // truncates to 0, 1 or 2.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = heights.get((int) (Math.random() * 3));
            holder.itemView.setLayoutParams(layoutParams);
            holder.updatePosition(position);
        }
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_SINGER_TITLE:
                title(holder, null);
                break;
            case TYPE_SINGER:
                singer(holder, singerDatas);
                break;
            case TYPE_PLAYLIST_TITLE:
                title(holder, null);
                break;
            case TYPE_PLAYLIST:
                // Playlist positions start at 3, so position 3 binds mDatas.get(0) and position 7
                // binds mDatas.get(4).
                if (mDatas.size() > 0) {
                    convert(holder, mDatas.get(position-3));
                } else {
                    return;
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Three fixed rows come before the playlists. With an empty list the count is 3, and the
        // playlist type is never requested.
        return mDatas.size() + 3;
    }


    private void title(ViewHolder holder, SingerModelNew.DataBean.ArtistsBean artistsBean) {
        // The view type set when the holder was created decides which heading it gets.
        int type = holder.getItemViewType();
        if (type==TYPE_SINGER_TITLE) {
            holder.setText(R.id.tv_title, mContext.getResources().getString(R.string.singer_more));
            // Only the singer heading wires check_more to this adapter; the playlist heading hides
            // that button and its arrow.
            holder.getView(R.id.check_more).setOnClickListener(this);
        } else if (type==TYPE_PLAYLIST_TITLE) {
            holder.setText(R.id.tv_title, mContext.getResources().getString(R.string.playlist));
            holder.getView(R.id.check_more).setVisibility(View.GONE);
            holder.getView(R.id.img_more).setVisibility(View.GONE);
        }
    }

    private void singer(ViewHolder holder, List<SingerModelNew.DataBean.ArtistsBean> singers) {
    }



    @Override
    public void convert(ViewHolder holder, HotSongsBean model) {

        Glide.with(mContext).load(model.getCoverUrl()).dontAnimate().bitmapTransform(new GlideSquareTransform(mContext, 5)).into((ImageView) holder.getView(R.id.img_cover));
        holder.setText(R.id.text_playlist_name, model.getPlaylistTitle());
        holder.setText(R.id.text_singer_name, model.getPlaylistArtist());
        // The listener is set again on every bind, so a recycled card always opens the playlist it
        // currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("devtag", " convert  open playlist playlistId : "+model.getId());

                Log.d("devtag", " convert  PlaylistActivity : ");
                Intent intent = new Intent(mContext, PlaylistActivity.class);
                                // PlaylistActivity receives the playlist id, not the id logged
                                // above, and songNum is always 0.
                                intent.putExtra("playlistId", model.getPlaylistId());
                intent.putExtra("imgUrl", model.getCoverUrl());
                intent.putExtra("title", model.getPlaylistTitle());
                intent.putExtra("artist", model.getPlaylistArtist());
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


    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 are fixed, and every position from 3 on is a playlist card.
        switch (position) {
            case 0:
                return TYPE_SINGER_TITLE;
            case 1:
                return TYPE_SINGER;
            case 2:
                return TYPE_PLAYLIST_TITLE;
        }
        return TYPE_PLAYLIST;
    }

}
