/*
 * Shows playlist search results whose items can also stand for ad slots: an item flagged
 * isShowBanner gets view type 1 and a holder built from fluct_layout with the adapter's single
 * FluctAdBanner inside, while other items use the list layout and are filled by convert with a
 * rounded thumbnail, title and channel. getItemViewType, onCreateViewHolder and onBindViewHolder
 * all branch on that same flag, so ad holders receive flagged items and list holders the rest.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.service.entity.SearchPlayListModel;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.utils.GlideRoundTransform;

import java.util.List;

import jp.fluct.fluctsdk.FluctAdBanner;

import tubevideo.freemusic.player.R;

public class CheckMorePlaylistAdapter extends BaseAdapter<SearchPlayListModel.ItemsBean> {
    /**
     * Field initializers run after the BaseAdapter constructor returns, so this reads whatever
     * mContext that constructor set; this one banner serves every ad row.
     */
    private FluctAdBanner banner = new FluctAdBanner(mContext);

    public CheckMorePlaylistAdapter(Context context, List<SearchPlayListModel.ItemsBean> videos, RecyclerView recyclerView) {
        super(context, R.layout.item_normal_list_layout, videos, recyclerView);
        banner.getViewSettings().setSizeType(FluctAdBanner.SizeType.RECTANGLE);
        banner.getViewSettings().setMediaId("YOUR_FLUCT_MEDIA_ID");
        banner.setCallbacks(new BannerCallbacks());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == 0) {
            // List rows come from ViewHolder.get with the layout passed to the super constructor.
            holder = ViewHolder.get(mContext, null, parent, mLayoutId, -1);
            setListener(parent, holder, viewType);
            return holder;
        } else {
            holder = new ViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.fluct_layout, parent, false), parent, -1);
            LinearLayout rootLayout = holder.getView(R.id.root_view);
            // A view can have only one parent, so the shared banner leaves the ad holder that had
            // it before it is added to this one.
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            rootLayout.addView(banner);
            // Marks the holder with the ad layout id rather than the list layout.
            holder.mLayoutId = R.layout.fluct_layout;
            setListener(parent, holder, viewType);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Math.random() * 3.0 lies in [0, 3), so the cast picks index 0, 1 or 2 of heights;
            // for example 0.71 gives 2.13 and index 2. heights needs at least three entries.
            layoutParams.height = heights.get((int) (Math.random() * 3.0));
            holder.itemView.setLayoutParams(layoutParams);
            holder.updatePosition(position);
        }

        SearchPlayListModel.ItemsBean model = mDatas.get(position);
        // The same flag getItemViewType used decides between the ad path and convert.
        if (model.isShowBanner()) {
            banner(holder);
        } else {
            convert(holder, model);
        }
    }

    private void banner(ViewHolder holder) {
        // 广告
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the ad holder in onCreateViewHolder; every other item is type 0, the list
        // layout.
        if (mDatas.get(position).isShowBanner()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void convert(ViewHolder holder, SearchPlayListModel.ItemsBean videos) {
        // skipMemoryCache leaves the thumbnail only in the disk cache of the downloaded source;
        // each link of the snippet, thumbnails and medium chain must be non-null.
        Glide.with(mContext).load(videos.getSnippet().getThumbnails().getMedium().getUrl())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new GlideRoundTransform(mContext, 5))
                .skipMemoryCache(true)
                .into((ImageView) holder.getView(R.id.img_cover));

        holder.setText(R.id.text_title, videos.getSnippet().getTitle())
                .setText(R.id.text_channel_title, videos.getSnippet().getChannelTitle());
        // The overflow icon is hidden, so playlist rows offer no menu.
        holder.getView(R.id.img_more).setVisibility(View.GONE);
    }


    /**
     * Receives the banner's display, error and tap events; none of them act.
     */
    class BannerCallbacks implements FluctAdBanner.Callbacks {

        BannerCallbacks() {
        }

        public void onDisplayDone() {
        }

        public void onError(FluctAdBanner.Error error) {
        }

        public void onTapped() {
        }
    }
}
