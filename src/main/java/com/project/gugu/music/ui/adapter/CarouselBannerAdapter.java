/*
 * Supplies the banner carousel with one page view per banner item: createView inflates the page
 * layout and keeps its cover ImageView in a field, and onBind loads that item's cover URL into it
 * with Glide. createView must run on an instance before onBind, since onBind draws into whatever
 * view the last createView stored.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.service.entity.HomeScreenModel;
import com.project.gugu.music.utils.GlideSquareTransform;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import tubevideo.freemusic.player.R;

public class CarouselBannerAdapter implements MZViewHolder<HomeScreenModel.DataBean.BannerBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_carousel_layout, null);
        imageView = view.findViewById(R.id.img_cover);
        return view;
    }

    @Override
    public void onBind(Context context, int i, HomeScreenModel.DataBean.BannerBean data) {
        // SOURCE keeps the downloaded original on disk rather than the transformed bitmap, and
        // dontAnimate shows the cover without Glide's fade-in.
        Glide.with(context).load(data.getCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .bitmapTransform(new GlideSquareTransform(context, 5))
                .into(imageView);
    }
}
