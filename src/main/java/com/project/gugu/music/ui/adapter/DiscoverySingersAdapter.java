/*
 * Binds a list of singers, each row showing a circular cover and a name, on a plain RecyclerView
 * adapter that keeps its own list and context. The list can be swapped at any time with
 * notifyDataSetChanged(list), which replaces the reference and redraws every row. Tapping a singer
 * opens PlaylistActivity with the singer's playlist id, cover and name, so a singer is shown
 * through its playlist.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.project.gugu.music.service.entity.SingerModelNew;
import com.project.gugu.music.ui.activity.PlaylistActivity;

import java.util.List;

import tubevideo.freemusic.player.R;

public class DiscoverySingersAdapter extends RecyclerView.Adapter<DiscoverySingersAdapter.MyViewHolder>  {



    private List<SingerModelNew.DataBean.ArtistsBean > artistsBeans;
    private Context context;


    /**
     * Keeps the given list by reference. Later changes to that list appear only after the next
     * refresh.
     */
    public void notifyDataSetChanged(List<SingerModelNew.DataBean.ArtistsBean> artistsBeans) {
        this.artistsBeans = artistsBeans;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView  circularImageView;
        public TextView textViewName;
        public View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            textViewName = view.findViewById(R.id.text_playlist_name);
            // Selecting a TextView lets it scroll as a marquee when its layout ellipsizes that
            // way.
            textViewName.setSelected(true);
            // The singer-name view may be absent from the layout, so it is selected only when
            // present; nothing here writes text to it.
            TextView singerNameView = view.findViewById(R.id.text_singer_name);
            if (singerNameView!=null) {
                singerNameView.setSelected(true);
            }
            circularImageView = view.findViewById(R.id.img_cover);
        }
    }


    public DiscoverySingersAdapter(List<SingerModelNew.DataBean.ArtistsBean> artistsBeans, Context context) {
        this.artistsBeans = artistsBeans;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached, leaving attachment to the
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_singer_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Entries may be null; singer clears the row for them.
        singer(holder, artistsBeans.get(position));
    }

    private void singer(MyViewHolder holder, final SingerModelNew.DataBean.ArtistsBean artistsBean) {

        // A singer without a cover gets an empty image; a null entry clears the row, so a recycled
        // row keeps nothing of the previous singer's image, name and click target.
        if (artistsBean != null) {
            Glide.with(context).load(artistsBean.getCoverUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.circularImageView);
            holder.textViewName.setText(artistsBean.getName());

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("devtag", " ************* singer  ************* ");

                    Intent intent = new Intent(context, PlaylistActivity.class);
                    // The singer's name is sent as the title, and songNum is always 0.
                    intent.putExtra("playlistId", artistsBean.getPlaylistId());
                    intent.putExtra("imgUrl", artistsBean.getCoverUrl());
                    intent.putExtra("title", artistsBean.getName());
                    intent.putExtra("songNum", 0);
                    context.startActivity(intent);
                }
            });

        } else {
            Glide.clear(holder.circularImageView);
            holder.textViewName.setText("");
            holder.view.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return artistsBeans.size();
    }


}
