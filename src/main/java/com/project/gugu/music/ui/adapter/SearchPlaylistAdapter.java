/*
 * Binds playlist search results into rows with a circular medium thumbnail and the playlist title.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.project.gugu.music.service.entity.SearchPlayListModel;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.utils.GlideCircleTransform;

import java.util.List;

import tubevideo.freemusic.player.R;

public class SearchPlaylistAdapter extends BaseAdapter<SearchPlayListModel.ItemsBean> {
    public SearchPlaylistAdapter(Context mContext, List<SearchPlayListModel.ItemsBean> mDatas, RecyclerView mRecyclerView) {
        super(mContext, R.layout.item_search_playlist_layout, mDatas, mRecyclerView);
    }

    @Override
    public void convert(ViewHolder viewHolder, SearchPlayListModel.ItemsBean itemsBean) {
        // Unlike NormalPlaylistAdapter, no default is substituted, so the snippet, its thumbnails
        // and the medium size must all be non-null; no disk cache strategy, placeholder or error
        // image is set.
        Glide.with(mContext).load(itemsBean.getSnippet().getThumbnails().getMedium().getUrl())
                .transform(new GlideCircleTransform(mContext))
                .dontAnimate()
                .into((ImageView) viewHolder.getView(R.id.img_cover));

        viewHolder.setText(R.id.text_playlist_name, itemsBean.getSnippet().getTitle());
    }
}
