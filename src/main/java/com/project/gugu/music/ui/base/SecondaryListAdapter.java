/*
 * Flattens a list of groups, each with its own sub items, into one RecyclerView sequence. A group
 * row is followed by its sub rows only while that group is expanded. Expansion is held per group
 * index in a list parallel to the data, and getItemCount, getItemViewType and onBindViewHolder all
 * recompute row positions from it through locate. Tapping a group flips its flag and announces the
 * sub row range as inserted or removed; tapping a sub row reports its group and child indexes to
 * the subclass and to the listener.
 */
package com.project.gugu.music.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list: group rows that expand or collapse the sub rows below them. Groups start
 * collapsed.
 */
public abstract class SecondaryListAdapter<GVH extends RecyclerView.ViewHolder, SVH extends RecyclerView.ViewHolder, G, S>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_SUB = 1;

    protected Context mContext;
    protected OnItemClickListener<S> mOnItemClickListener;
    private List<DataTree<G, S>> mDataTrees = new ArrayList<>();
    /**
     * One flag per entry of mDataTrees at the same index; locate and visibleSubCount assume both
     * lists have the same size.
     */
    private List<Boolean> mGroupExpanded = new ArrayList<>();

    public SecondaryListAdapter(Context context) {
        this.mContext = context;
    }

    public abstract RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent);

    public abstract void onGroupItemBindViewHolder(GVH holder, int groupPosition);

    public abstract void onSubItemBindViewHolder(SVH holder, int groupPosition, int childPosition);

    /**
     * Called on a group tap; isExpand is the state before the tap.
     */
    public abstract void onGroupItemClick(Boolean isExpand, GVH holder, int groupPosition);

    public abstract void onSubItemClick(SVH holder, int groupPosition, int childPosition);

    /**
     * Replaces all groups. Expanded groups stay expanded while the number of groups is unchanged.
     */
    public void notifyNewData(List<DataTree<G, S>> dataTrees) {
        // Copies the outer list, so later changes to the caller's list do not shift rows. The
        // DataTree objects and their sub lists are still shared.
        mDataTrees = new ArrayList<>(dataTrees);
        // Flags are kept by index, so with an unchanged group count, whatever group now sits at an
        // expanded index shows its subs.
        if (mGroupExpanded.size() != mDataTrees.size()) {
            mGroupExpanded = new ArrayList<>();
            for (int i = 0; i < mDataTrees.size(); i++) {
                mGroupExpanded.add(false);
            }
        }
        notifyDataSetChanged();
    }

    public G getGroup(int groupPosition) {
        return mDataTrees.get(groupPosition).getGroupItem();
    }

    public S getSub(int groupPosition, int childPosition) {
        return mDataTrees.get(groupPosition).getSubItems().get(childPosition);
    }

    public void setOnItemClickListener(OnItemClickListener<S> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < mDataTrees.size(); i++) {
            // Each group counts its own row plus its subs when expanded: groups with 2 subs
            // (expanded) and 3 subs (collapsed) give 1 + 2 + 1 = 4 rows.
            count += 1 + visibleSubCount(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_SUB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == TYPE_GROUP) {
            holder = groupItemViewHolder(parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int groupPosition = locate(position)[0];
                    boolean isExpand = mGroupExpanded.get(groupPosition);
                    onGroupItemClick(isExpand, (GVH) holder, groupPosition);
                    int subCount = mDataTrees.get(groupPosition).getSubItems().size();
                    // The flag flips before the notify call because RecyclerView then asks for the
                    // new count and view types, which locate derives from these flags.
                    mGroupExpanded.set(groupPosition, !isExpand);
                    if (isExpand) {
                        // The sub rows sit right after the group row, so the range starts at
                        // position + 1 and spans the group's full sub list.
                        notifyItemRangeRemoved(position + 1, subCount);
                    } else {
                        notifyItemRangeInserted(position + 1, subCount);
                    }
                }
            });
        } else {
            holder = subItemViewHolder(parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int[] location = locate(position);
                    onSubItemClick((SVH) holder, location[0], location[1]);
                    if (mOnItemClickListener != null) {
                        // The position given to the listener is the child index inside its group,
                        // not the adapter position.
                        mOnItemClickListener.onItemClick(getSub(location[0], location[1]), location[1]);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        if (location[1] < 0) {
            onGroupItemBindViewHolder((GVH) holder, location[0]);
        } else {
            onSubItemBindViewHolder((SVH) holder, location[0], location[1]);
        }
    }

    private int visibleSubCount(int groupPosition) {
        return mGroupExpanded.get(groupPosition) ? mDataTrees.get(groupPosition).getSubItems().size() : 0;
    }

    /**
     * Maps an adapter position to {groupPosition, childPosition}; childPosition is -1 for a group
     * row.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < mDataTrees.size(); i++) {
            // end is the position of this group's last visible row, which is the group row itself
            // when collapsed.
            int end = start + visibleSubCount(i);
            if (position <= end) {
                // Example with the first group expanded (2 subs) and the second collapsed:
                // position 2 gives start 0 and end 2, so {0, 1}. Position 3 moves start to 3, and
                // the second group's end is also 3, giving {1, -1}.
                return new int[]{i, position - start - 1};
            }
            start = end + 1;
        }
        // Reached only for a position at or past getItemCount.
        throw new IndexOutOfBoundsException("position " + position);
    }

    public static class DataTree<K, V> {
        private final K groupItem;
        private final List<V> subItems;

        public DataTree(K groupItem, List<V> subItems) {
            this.groupItem = groupItem;
            this.subItems = subItems;
        }

        public K getGroupItem() {
            return groupItem;
        }

        public List<V> getSubItems() {
            return subItems;
        }
    }

    public interface OnItemClickListener<S> {
        void onItemClick(S item, int position);

        void onItemMoreClick();
    }
}
