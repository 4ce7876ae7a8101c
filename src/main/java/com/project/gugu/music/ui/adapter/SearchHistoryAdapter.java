/*
 * Shows search history strings in a layout chosen by the caller, each row holding its text and a
 * delete icon that reports the row's position to an OnDeleteListener.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.ui.interfaces.OnDeleteListener;

import java.util.List;

import tubevideo.freemusic.player.R;

public class SearchHistoryAdapter extends BaseAdapter<String> {

    private OnDeleteListener onDeleteListener;

    public SearchHistoryAdapter(Context mContext, int mLayoutId, List<String> mDatas, RecyclerView mRecyclerView) {
        super(mContext, mLayoutId, mDatas, mRecyclerView);
    }

    /**
     * Must be set before any delete icon is tapped; the click calls it with no null check.
     */
    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public void convert(final ViewHolder viewHolder, final String s) {
        viewHolder.setText(R.id.history_content, s);
        viewHolder.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up from the holder at click time, not captured when the
                // row was bound.
                onDeleteListener.onDelete(getPosition(viewHolder));
            }
        });
    }
}
