/*
 * Binds video search results into rows with a center-cropped thumbnail, title and channel name.
 * The more area of each row opens one CollectDialog shared by the adapter, and the collection the
 * user picks is passed with the row's details to the shared CollectPresenter for saving.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.project.gugu.music.service.entity.SearchVideoResultModel;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.ui.dialog.CollectDialog;
import com.project.gugu.music.ui.interfaces.OnDialogItemClickListener;

import java.util.List;

import tubevideo.freemusic.player.R;

public class SearchVideoAdapter extends BaseAdapter<SearchVideoResultModel.ItemsBean> {
    /**
     * Created once in the constructor; each tap on a row's more area replaces the dialog's
     * listener, so a pick saves the row tapped last.
     */
    private CollectDialog dialog;
    private CollectPresenter presenter;
    public SearchVideoAdapter(Context mContext, List<SearchVideoResultModel.ItemsBean> mDatas, RecyclerView mRecyclerView) {
        super(mContext, R.layout.item_search_video_layout, mDatas, mRecyclerView);
        dialog = new CollectDialog(mContext);
        presenter = new CollectPresenter(mContext);
    }

    @Override
    public void convert(ViewHolder viewHolder, final SearchVideoResultModel.ItemsBean itemsBean) {
        // The square icon shows while loading and on failure; the chain expects non-null snippet,
        // thumbnails and medium.
        Glide.with(mContext).load(itemsBean.getSnippet().getThumbnails().getMedium().getUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.icon_squre)
                .centerCrop()
                .placeholder(R.mipmap.icon_squre)
                .dontAnimate()
                .into((ImageView) viewHolder.getView(R.id.img_cover));

        viewHolder.setText(R.id.text_title, itemsBean.getSnippet().getTitle());
        viewHolder.setText(R.id.text_channel_title, itemsBean.getSnippet().getChannelTitle());

        viewHolder.getView(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before its listener is set; both happen within the same
                // click, before the user can pick.
                dialog.show();
                dialog.setOnDialogClickListener(new OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(long collectId) {
                        // The video id comes from the result's id object, not from the snippet;
                        // the two string arguments after the URL are empty and the numeric one is
                        // 0.
                        presenter.saveItemList(
                                itemsBean.getSnippet().getTitle(),
                                itemsBean.getSnippet().getChannelTitle(),
                                itemsBean.getId().getVideoId(),
                                itemsBean.getSnippet().getThumbnails().getMedium().getUrl(),
                                "",
                                "",
                                0,
                                collectId
                        );
                    }
                });
            }
        });
    }
}
