/*
 * Lists music categories in a RecyclerView, showing each category's name beside a bundled genre
 * image chosen by matching that name, and reports a tapped row to the CategoryFragment listener
 * given at construction. onCreateViewHolder inflates row_category into a MyViewHolder that looks
 * up its views once; onBindViewHolder then fills it for a position and replaces its click
 * listener, so a recycled row always reports the category it now shows. The adapter reads the list
 * it was given directly, so the item count and rows follow that list's current contents.
 */
package com.project.gugu.music.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.gugu.music.service.entity.CategoryModel;
import com.project.gugu.music.ui.customview.SquareImageView;
import com.project.gugu.music.ui.fragment.CategoryFragment;

import java.util.List;

import tubevideo.freemusic.player.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied; a null list fails in getItemCount.
     */
    private List<CategoryModel.DataBean.Category> categoryList;
    private CategoryFragment.CategoryListener categoryListener;

    /**
     * Finds the row's views once per inflated row, so binding never searches the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewName;
        public SquareImageView squareImageView;
        public View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            textViewName = view.findViewById(R.id.text_playlist_name);
            // Selected state is what lets a TextView with marquee ellipsizing scroll a long name.
            textViewName.setSelected(true);
            TextView textViewSinger = view.findViewById(R.id.text_singer_name);
            // The singer view may be absent from this layout, so it is marked selected only when
            // found; the adapter never writes text to it.
            if (textViewSinger != null) {
                textViewSinger.setSelected(true);
            }
            squareImageView = view.findViewById(R.id.img_cover);
        }
    }


    public CategoryAdapter(List<CategoryModel.DataBean.Category> categoryList, CategoryFragment.CategoryListener listener) {
        this.categoryList = categoryList;
        this.categoryListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Final so the click listener made below can read it.
        final CategoryModel.DataBean.Category category = categoryList.get(position);
        holder.textViewName.setText(category.getCatName());


        // Names match case-insensitively and the first match wins, so "ROCK" and "Rock" both get
        // R.drawable.rock, while "HipHop" without the space or "RnB" fall through to the else
        // branch.
        if (category.getCatName().equalsIgnoreCase("pop")) {
            holder.squareImageView.setImageResource(R.drawable.pop);
        } else if (category.getCatName().equalsIgnoreCase("rock")) {
            holder.squareImageView.setImageResource(R.drawable.rock);
        } else if (category.getCatName().equalsIgnoreCase("Hip Hop")) {
            holder.squareImageView.setImageResource(R.drawable.hiphop);
        } else if (category.getCatName().equalsIgnoreCase("R&B")) {
            holder.squareImageView.setImageResource(R.drawable.rb);
        } else if (category.getCatName().equalsIgnoreCase("Metal")) {
            holder.squareImageView.setImageResource(R.drawable.metal);
        } else if (category.getCatName().equalsIgnoreCase("jazz")) {
            holder.squareImageView.setImageResource(R.drawable.jazz);
        } else if (category.getCatName().equalsIgnoreCase("Dance")) {
            holder.squareImageView.setImageResource(R.drawable.dance);
        } else if (category.getCatName().equalsIgnoreCase("country")) {
            holder.squareImageView.setImageResource(R.drawable.country);
        } else if (category.getCatName().equalsIgnoreCase("christian")) {
            holder.squareImageView.setImageResource(R.drawable.christian);
        } else if (category.getCatName().equalsIgnoreCase("soul")) {
            holder.squareImageView.setImageResource(R.drawable.soul);
        } else if (category.getCatName().equalsIgnoreCase("movie")) {
            holder.squareImageView.setImageResource(R.drawable.movie);
        } else if (category.getCatName().equalsIgnoreCase("Workout")) {
            holder.squareImageView.setImageResource(R.drawable.workout);
        } else if (category.getCatName().equalsIgnoreCase("relax")) {
            holder.squareImageView.setImageResource(R.drawable.relax);
        } else if (category.getCatName().equalsIgnoreCase("Reggae")) {
            holder.squareImageView.setImageResource(R.drawable.reggae);
        } else if (category.getCatName().equalsIgnoreCase("Meditation")) {
            holder.squareImageView.setImageResource(R.drawable.meditation);
        } else if (category.getCatName().equalsIgnoreCase("Classical")) {
            holder.squareImageView.setImageResource(R.drawable.classical);
        } else if (category.getCatName().equalsIgnoreCase("Latino")) {
            holder.squareImageView.setImageResource(R.drawable.latino);
        } else if (category.getCatName().equalsIgnoreCase("Electronic")) {
            holder.squareImageView.setImageResource(R.drawable.electronic);
        } else if (category.getCatName().equalsIgnoreCase("Broadway")) {
            holder.squareImageView.setImageResource(R.drawable.broadway);
        } else if (category.getCatName().equalsIgnoreCase("Children")) {
            // A null name throws on the first comparison.
            holder.squareImageView.setImageResource(R.drawable.children);
        } else {
            // An unmatched name shows no image, not the one the recycled holder last showed.
            holder.squareImageView.setImageDrawable(null);
        }

        // A fresh listener per bind replaces the one the recycled holder carried, tying the tap to
        // this position's category.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps are silently ignored.
                if (categoryListener != null) {
                    categoryListener.onCategoryClicked(category);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
