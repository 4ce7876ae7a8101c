/*
 * Lists the items of one saved collection, chosen by the collectId argument, and plays the whole
 * collection starting at the tapped item. getData asks CollectPresenter for the items, and the
 * answer comes back through the CollectView callbacks from createView. Those callbacks make every
 * UI change through posted runnables, so they do not depend on the caller's thread.
 * Pull-to-refresh is turned off, and the list is loaded only through getData.
 */
package com.project.gugu.music.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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

/**
 * mDatas is shared by the adapter and the click handler, and is only replaced inside runnables
 * posted to the recycler view.
 */
@SuppressLint("ValidFragment")
public class CollectItemListFragment extends BaseFragment<CollectView, CollectPresenter> {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private List<CollectListItemEntity> mDatas = new ArrayList<>();


    private CollectItemListAdapter mAdapter;
    /**
     * Identifies the collection and is passed to the presenter unchanged.
     */
    private long collectId;

    public static final Fragment getInstance(long collectId){
        Fragment fragment = new CollectItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("collectId",collectId);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // getArguments() is null unless the fragment came from getInstance, and in that case this
        // line throws.
        collectId = getArguments().getLong("collectId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_layout;
    }

    @Override
    public void init() {
        admobBannerView();
        Utils.setSystemBarColor(getActivity(),R.color.tube_red);
        // Turned off because this fragment has no refresh handling; the list loads only through
        // getData.
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mAdapter = new CollectItemListAdapter(getContext(),mDatas,mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<CollectListItemEntity>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, CollectListItemEntity item, int position) {
                // The whole list becomes the playlist and the tapped row becomes the start index.
                // Example: tapping the third of five items gives a five-entry playlist with
                // playlistIndex 2.
                playlist.clear();
                playlistIndex = position;
                for (int i=0;i<mDatas.size();i++){
                    CurrentPlayListModel model = new CurrentPlayListModel();

                    model.setTitle(mDatas.get(i).getTitle());
                    model.setChannelTitle(mDatas.get(i).getChannelTitle());
                    model.setVideoId(mDatas.get(i).getVideoId());
                    // Only one thumbnail URL is copied, so the default and high URLs that the
                    // search screen sets stay unset here.
                    model.setUrl(mDatas.get(i).getThumbnailURL());

                    playlist.add(model);
                }
                // Playback is attempted only when checkFloatPermission() returns true. A null
                // binder also ends up in the catch below, as a NullPointerException.
                if (checkFloatPermission()){
                    try {
                        MyApplication.getInstance().getBinder().loadVideo(playlist, playlistIndex);
                    } catch (Exception e) {
                        // playback failures are ignored
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, CollectListItemEntity item, int position) {
                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            Log.e(TAG, "setUserVisibleHint: " );
        }
    }

    @Override
    public void getData() {
        // mDatas is filled only by a posted runnable, so this check sees the list from before this
        // request. On first load it is empty, so the empty layout shows until getCollectItemList
        // posts the success layout.
        getPresenter().getAllCollectItemlist(collectId);
        if (mDatas.size() == 0){
            showEmptyLayout();
        }
    }

    @Override
    public CollectView createView() {
        return new CollectView() {
            @Override
            public void success() {

            }

            @Override
            public void Error(String error) {
                // The error text is not used; the adapter is only re-notified on the UI thread,
                // and the layout is left as it is.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void getCreatedCollectList(List<CreatedCollectlistEntity> list) {

            }

            @Override
            public void getCollectItemList(List<CollectListItemEntity> list) {
                // An empty answer shows the empty layout and returns early, leaving mDatas and the
                // adapter untouched.
                if (list.size() == 0){
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            showEmptyLayout();
                        }
                    });
                    return;
                }

                // This needs an attached activity, because getActivity() is null once the fragment
                // is detached.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSuccessLayout();
                    }
                });
                // mDatas is replaced on the UI thread together with the notify, so the adapter
                // never holds changed data it has not been told about.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mDatas.clear();
                        mDatas.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void getHistory(CreatedCollectlistEntity entity) {

            }

        };
    }

    @Override
    public CollectPresenter createPresenter() {
        return  new CollectPresenter(getContext());
    }
}
