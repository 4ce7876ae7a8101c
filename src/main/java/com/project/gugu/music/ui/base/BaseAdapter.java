/*
 * Binds a list of items to rows inflated from a single layout. onCreateViewHolder inflates through
 * ViewHolder.get and wires the click listeners, and onBindViewHolder hands each item to the
 * subclass's convert. The click handlers read the row's current adapter position when tapped and
 * pass the matching item to the one registered OnItemClickListener.
 */
package com.project.gugu.music.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for one row layout, with item click and long-click callbacks.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    /**
     * Stored as given, not copied, so changes the caller makes appear after a notify call, and
     * getItemCount follows its size.
     */
    protected List<T> mDatas;
    protected RecyclerView mRecyclerView;
    /** Row heights that staggered grids pick from at random. */
    protected List<Integer> heights = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseAdapter(Context context, int layoutId, List<T> datas, RecyclerView recyclerView) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
        mRecyclerView = recyclerView;
        // Converts dp to pixels; at density 2.0 the three heights become 300, 400 and 500 px.
        float density = context.getResources().getDisplayMetrics().density;
        heights.add((int) (150 * density));
        heights.add((int) (200 * density));
        heights.add((int) (250 * density));
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null convertView makes ViewHolder.get inflate a new row every time. The position is a
        // placeholder until onBindViewHolder sets it.
        ViewHolder holder = ViewHolder.get(mContext, null, parent, mLayoutId, RecyclerView.NO_POSITION);
        setListener(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.updatePosition(position);
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        // Read at tap time rather than captured at bind time, so a row that moved after inserts or
        // removals still reports its current index.
        return viewHolder.getAdapterPosition();
    }

    protected void setListener(final ViewGroup parent, final ViewHolder holder, int viewType) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getPosition(holder);
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getPosition(holder);
                    // The listener's return value decides whether the long press is consumed; with
                    // no listener it is not.
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, T data, int position);

        boolean onItemLongClick(ViewGroup parent, View view, T data, int position);
    }
}
