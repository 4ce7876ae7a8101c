/*
 * Lists the tracks of the current play queue, each with a rounded cover, title and channel, and
 * marks the row whose position equals the model's current index with a playing icon and an
 * animated equalizer. Every row's more button opens one shared popup window at the button's spot.
 * Before that, the click copies the row's track into a new model, and setData rebinds the popup's
 * two actions to that copy. The first action saves the track straight into the favorite
 * collection. The second hands it to a collect dialog, where the user picks a collection.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.ui.customview.window.CollectWindowView;
import com.project.gugu.music.ui.dialog.CollectDialog;
import com.project.gugu.music.ui.interfaces.OnPopupItemClickListener;
import com.project.gugu.music.utils.GlideRoundTransform;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.List;

import tubevideo.freemusic.player.R;

public class CurrentPlaylistAdapter extends BaseAdapter<CurrentPlayListModel> {

    /**
     * Created once per adapter and reused for every row; setCurrentPlayListModel tells it which
     * track to add.
     */
    private CollectDialog dialog;
    /**
     * One popup is shared by all rows, so its click listener always belongs to the row whose more
     * button was tapped last.
     */
    private CollectWindowView windowView;
    private CollectPresenter presenter;

    public CurrentPlaylistAdapter(Context context, List<CurrentPlayListModel> list, RecyclerView recyclerView) {
        super(context, R.layout.item_playlist_layout, list, recyclerView);
        dialog = new CollectDialog(mContext,true);
        presenter = new CollectPresenter(mContext);

        WindowManager win = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowView = new CollectWindowView(mContext,win);
        // The popup's two entries are, in order, add to favorite and add to collection; setData
        // binds them to onFirstItemClick and onSecondItemClick in that order.
        windowView.setText(mContext.getResources().getText(R.string.add_to_favorite).toString(), mContext.getResources().getText(R.string.add_to_collect).toString());
    }


    @Override
    public void convert(ViewHolder holder, CurrentPlayListModel currentPlayListModel) {

        Glide.with(mContext).load(currentPlayListModel.getUrl()).error(R.mipmap.icon_squre).dontAnimate().bitmapTransform(new GlideRoundTransform(mContext, 5)).placeholder(R.mipmap.icon_squre).into((ImageView) holder.getView(R.id.img_cover));
        holder.setText(R.id.text_title, currentPlayListModel.getTitle()).setText(R.id.text_channel_title, currentPlayListModel.getChannelTitle());

        // A row shows the playing marks only when the track's stored current index matches this
        // row's adapter position. A stale index therefore lights up the wrong row, or none.
        if (currentPlayListModel.getCurrentIndex() == getPosition(holder)) {
            holder.getView(R.id.img_playing).setVisibility(View.VISIBLE);
            holder.getView(R.id.equalizer_layout).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.img_playing).setVisibility(View.GONE);
            holder.getView(R.id.equalizer_layout).setVisibility(View.GONE);
        }

        // The isAnimating checks keep a rebind from restarting bars that already run, or from
        // stopping bars that are already still.
        if(currentPlayListModel.isPlaying()){
            if(!((EqualizerView)holder.getView(R.id.equalizer_view)).isAnimating()){
                ((EqualizerView)holder.getView(R.id.equalizer_view)).animateBars();
            }
        }else{
            if(((EqualizerView)holder.getView(R.id.equalizer_view)).isAnimating()){
                ((EqualizerView)holder.getView(R.id.equalizer_view)).stopBars();
            }
        }

        holder.getView(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLocationInWindow fills x first and then y, so the popup opens at the top-left
                // corner of the tapped button.
                int[] recyclerviewItemLocation = new int[2];
                view.getLocationInWindow(recyclerviewItemLocation);
                windowView.show(recyclerviewItemLocation[0], recyclerviewItemLocation[1]);

                // Only the title, channel, cover URL and video id are copied, so the saved or
                // collected track carries nothing else from the queue entry.
                CurrentPlayListModel playListModel = new CurrentPlayListModel();
                playListModel.setTitle(currentPlayListModel.getTitle());
                playListModel.setChannelTitle(currentPlayListModel.getChannelTitle());
                playListModel.setUrl(currentPlayListModel.getUrl());
                playListModel.setVideoId(currentPlayListModel.getVideoId());

                setData(playListModel);

            }
        });

    }

    /**
     * Replaces the popup's listener on each call, so it must run before the user taps an entry.
     * The more-button click makes sure of this by calling it right after show.
     */
    public void setData(CurrentPlayListModel currentPlayListModel){
        windowView.setItemOnClickListener(new OnPopupItemClickListener() {
            @Override
            public void onFirstItemClick() {
                // A signed-in user's favorites are looked up by the fixed name and the user id.
                // Without a user, the localized favorite name and the fixed owner "tryout" are
                // used.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                long id = -1;
                if (user != null) {
                    id = presenter.getCollectId("my_favorite_playlist", user.getUid());
                } else {
                    id = presenter.getCollectId(mContext.getString(R.string.collect_favorite), "tryout");
                }
                // id is the collection the track is saved into; the empty strings and 0 are passed
                // as they stand.
                presenter.saveItemList(currentPlayListModel.getTitle(), currentPlayListModel.getChannelTitle(), currentPlayListModel.getVideoId(), currentPlayListModel.getUrl(), "", "", 0, id);
                windowView.hide();
            }

            @Override
            public void onSecondItemClick() {
                // The dialog is shown before it is given the track, and the popup is hidden after
                // either action.
                dialog.show();
                dialog.setCurrentPlayListModel(currentPlayListModel);
                windowView.hide();
            }
        });
    }



}
