/*
 * Wraps one row view for BaseAdapter. get either inflates a new row or recovers the holder stored
 * in a given view's tag, and getView finds each child view by id once and then answers from its
 * cache.
 */
package com.project.gugu.music.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import tubevideo.freemusic.player.R;

/**
 * Row holder for {@link BaseAdapter}; caches the child views it has looked up.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;
    public int mLayoutId;
    /** The row's playing indicator, when its layout has one (id equalizer_view). */
    public EqualizerView equalizerView;

    public ViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        mConvertView = itemView;
        mPosition = position;
        // The tag lets get find this holder again from the bare row view.
        mConvertView.setTag(this);
        // Null when the row layout has no view with that id.
        equalizerView = itemView.findViewById(R.id.equalizer_view);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder(context, itemView, parent, position);
            // Set only when the row is inflated here; a holder recovered from a tag keeps its
            // earlier value.
            holder.mLayoutId = layoutId;
            return holder;
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for a type the view does not have throws ClassCastException at
        // the caller's assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        // Returns the holder so calls can be chained.
        return this;
    }

    public void updatePosition(int position) {
        mPosition = position;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
