/*
 * Lists the playlists of one category in a RecyclerView, each row showing title, artist and a
 * cover that Picasso loads from the item's URL, with a shimmer placeholder covering the wait.
 * onBindViewHolder fills the texts, swaps in a click listener that passes the item to the
 * CategoryAlbumFragment listener, then starts the shimmer and hides the cover until Picasso's
 * callback reports an outcome. Success and error end the same way, so the shimmer stops whether
 * the cover loads or fails.
 */
package com.project.gugu.music.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.project.gugu.music.service.entity.CategoryListModel;
import com.project.gugu.music.ui.customview.SquareImageView;
import com.project.gugu.music.ui.fragment.CategoryAlbumFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import tubevideo.freemusic.player.R;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {

    /**
     * Read directly, not copied; item count and rows follow its current contents.
     */
    private List<CategoryListModel.DataBean.CategoryList> categoryList;
    private CategoryAlbumFragment.CategoryListListener categoryListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewName;
        public TextView textViewSinger;
        public SquareImageView imageViewCover;
        public View view;
        public ShimmerFrameLayout shimmerFrameLayout;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            textViewName = view.findViewById(R.id.text_playlist_name);
            // Selected state lets marquee-ellipsized text scroll.
            textViewName.setSelected(true);
            textViewSinger = view.findViewById(R.id.text_singer_name);
            if (textViewSinger != null) {
                textViewSinger.setSelected(true);
            }
            imageViewCover = view.findViewById(R.id.img_cover);
            // Placeholder shown over the cover slot while the image loads.
            shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
        }
    }


    public CategoryListAdapter(List<CategoryListModel.DataBean.CategoryList> categoryList, CategoryAlbumFragment.CategoryListListener listener) {
        this.categoryList = categoryList;
        this.categoryListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CategoryListModel.DataBean.CategoryList category = categoryList.get(position);
        holder.textViewName.setText(category.getPlaylistTitle());
        holder.textViewSinger.setText(category.getPlaylistArtist());

        // Replaced on every bind so a recycled row reports the item it now shows; a null listener
        // makes taps do nothing.
        holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categoryListener != null) {
                        categoryListener.onCategoryListClicked(category);
                    }
                }
            });

            // show the shimmer placeholder until the cover has loaded
            holder.shimmerFrameLayout.setVisibility(View.VISIBLE);
            holder.shimmerFrameLayout.startShimmer();

            // GONE takes the cover out of layout until one of the callbacks makes it visible
            // again.
            holder.imageViewCover.setVisibility(View.GONE);

            // The callback holds this holder, so it updates whichever row that holder is showing
            // when the load finishes.
            Picasso.with(holder.view.getContext())
                    .load(category.getCoverUrl())
                    .into(holder.imageViewCover, new Callback() {
                        @Override
                        public void onSuccess() {
                            Log.d("jdoe","onResourceReady onSuccess  ");
                            holder.shimmerFrameLayout.stopShimmer();
                            holder.shimmerFrameLayout.setVisibility(View.GONE);

                            holder.imageViewCover.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onError() {
                            Log.d("jdoe","onResourceReady onError  ");
                            holder.shimmerFrameLayout.stopShimmer();
                            holder.shimmerFrameLayout.setVisibility(View.GONE);

                            holder.imageViewCover.setVisibility(View.VISIBLE);

                        }
                    });
    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
