/*
 * Shows the saved playback history in a recycler list and starts playback from a tapped entry.
 * BaseFragment drives it: createView, createPresenter and getLayoutId supply the parts, init sets
 * up the list and getData asks the presenter for the history collection's items. Results come back
 * through CollectViewImpl, which switches between the empty and success layouts on the UI thread
 * and posts the list replacement onto the recycler view. mDatas is shared by the adapter and the
 * click listener, which copies it into the inherited playlist and hands it to the application's
 * binder.
 */
package com.project.gugu.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.pierfrancescosoffritti.youtubeplayer.utils.Utils;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.service.view.CollectView;
import com.project.gugu.music.ui.adapter.CollectItemListAdapter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

public class HistoryPlaylistFragment extends BaseFragment<CollectView, CollectPresenter> {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    /**
     * Created in init over mDatas; every change to mDatas in this class is followed by
     * notifyDataSetChanged.
     */
    private CollectItemListAdapter mAdapter;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Written only inside NotifyAfterLoadRunnable and read by ItemClickListener to build the
     * queue.
     */
    private List<CollectListItemEntity> mDatas = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Defers entirely to BaseFragment, which inflates the layout given by getLayoutId.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        Utils.setSystemBarColor(getActivity(), R.color.tube_red);
        admobBannerView();
        // Pull-to-refresh is turned off, so the list changes only when getData runs.
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mAdapter = new CollectItemListAdapter(getContext(),mDatas, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void getData() {
        // Two steps: the history collection's id is looked up from the two strings, then its items
        // are requested, and the answer arrives in getCollectItemList or Error.
        getPresenter().getHistoryCollectItemlist(getPresenter().getHistoryCollectId("my_history_playlist","tryout"));
    }

    @Override
    public CollectView createView() {
        return new CollectViewImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_layout;
    }

    @Override
    public CollectPresenter createPresenter() {
        return new CollectPresenter(getContext());
    }

    /**
     * Only getCollectItemList and Error act; the other callbacks do nothing for this screen.
     */
    class CollectViewImpl implements CollectView{

        @Override
        public void getCreatedCollectList(List<CreatedCollectlistEntity> mPlaylistEntities) {

        }

        @Override
        public void getHistory(CreatedCollectlistEntity collectlistEntity) {

        }

        @Override
        public void success() {

        }
        class EmptyLayoutRunnable implements Runnable{

            @Override
            public void run() {
                showEmptyLayout();
            }
        }
        class SuccessLayoutRunnable implements Runnable{

            @Override
            public void run() {
                showSuccessLayout();
            }
        }
        @Override
        public void getCollectItemList(List<CollectListItemEntity> mPlaylistItemEntities) {
            // An empty result only switches to the empty layout, so mDatas and the adapter keep
            // whatever they held before.
            if (mPlaylistItemEntities.size() == 0){
                // runOnUiThread keeps the layout switch on the UI thread whichever thread delivers
                // the callback.
                getActivity().runOnUiThread(new EmptyLayoutRunnable());
            } else {
                getActivity().runOnUiThread(new SuccessLayoutRunnable());
                // The list is cleared, refilled and the adapter told in one post on the recycler
                // view.
                mRecyclerView.post(new NotifyAfterLoadRunnable(mPlaylistItemEntities));
            }
        }

        @Override
        public void Error(String s) {
            // No error layout is shown; the adapter is simply redrawn from the current mDatas.
            mRecyclerView.post(new NotifyAfterErrorRunnable());
        }
        class NotifyAfterErrorRunnable implements Runnable{

            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        }
        class NotifyAfterLoadRunnable implements Runnable{
            private final List<CollectListItemEntity> items;

            NotifyAfterLoadRunnable(List<CollectListItemEntity> items) {
                this.items = items;
            }

            @Override
            public void run() {
                // Clear before addAll replaces rather than appends, so 3 old items and 5 new ones
                // leave 5.
                mDatas.clear();
                mDatas.addAll(items);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    // Builds the playback queue from the whole history list and starts at the tapped item
    class ItemClickListener implements BaseAdapter.OnItemClickListener<CollectListItemEntity> {

        @Override
        public void onItemClick(ViewGroup parent, View view, CollectListItemEntity collectListItemEntity, int position) {
            // playlist and playlistIndex come from BaseFragment and are rebuilt on every tap, so
            // tapping position 2 of 5 history items gives a 5-entry queue starting at index 2.
            playlist.clear();
            playlistIndex = position;
            for (int i = 0; i < mDatas.size(); i++) {
                CurrentPlayListModel model = new CurrentPlayListModel();
                model.setTitle(mDatas.get(i).getTitle());
                model.setChannelTitle(mDatas.get(i).getChannelTitle());
                model.setVideoId(mDatas.get(i).getVideoId());
                // The item's thumbnail URL is what goes into the model's url.
                model.setUrl(mDatas.get(i).getThumbnailURL());
                playlist.add(model);
            }

            // Without the float permission nothing is loaded, and any exception from the binder is
            // swallowed.
            if(checkFloatPermission()){
                try {
                    MyApplication.getInstance().getBinder().loadVideo(playlist, playlistIndex);
                }catch (Exception e){

                }
            }

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, CollectListItemEntity collectListItemEntity, int position) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }
    }
}
