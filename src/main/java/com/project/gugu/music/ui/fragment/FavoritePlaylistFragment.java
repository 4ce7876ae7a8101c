/*
 * Shows the items of the favorite collect list in a swipe-menu RecyclerView, and plays the whole
 * list starting from a tapped item. init builds the adapter over mDatas and registers a receiver
 * for the "action.update_collect" broadcast, passing this fragment as its OnUpdateCollectListener.
 * getData asks the presenter for the list id, keyed by the Firebase user or a fixed key when
 * signed out, and then for that list's items. Results come back through the CollectView built in
 * createView, which switches between the empty and success layouts and refills mDatas on the UI
 * thread. onUpdateCollect simply reruns getData.
 */
package com.project.gugu.music.ui.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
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
import com.project.gugu.music.ui.interfaces.OnUpdateCollectListener;
import com.project.gugu.music.ui.receiver.UpdateCollectReceiver;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

public class FavoritePlaylistFragment extends BaseFragment<CollectView, CollectPresenter> implements OnUpdateCollectListener {
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * The adapter reads this same list object, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<CollectListItemEntity> mDatas = new ArrayList<>();
    private CollectItemListAdapter mAdapter;

    private UpdateCollectReceiver mReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        admobBannerView();
        Utils.setSystemBarColor(getActivity(), R.color.tube_red);
        // Pull-to-refresh is turned off, so new data arrives only through getData.
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mAdapter = new CollectItemListAdapter(getContext(), mDatas, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<CollectListItemEntity>() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, CollectListItemEntity entity, int position) {
                // The playlist is rebuilt from every item in mDatas, not only the tapped one. For
                // example, with five items and a tap on the third, playback receives all five
                // models and index 2.
                playlist.clear();
                playlistIndex = position;
                for (int i = 0; i < mDatas.size(); i++) {
                    CurrentPlayListModel model = new CurrentPlayListModel();
                    model.setTitle(mDatas.get(i).getTitle());
                    model.setChannelTitle(mDatas.get(i).getChannelTitle());
                    model.setVideoId(mDatas.get(i).getVideoId());
                    model.setUrl(mDatas.get(i).getThumbnailURL());
                    playlist.add(model);
                }
                // The list is handed to the app binder only when checkFloatPermission returns
                // true. Any exception from loadVideo is swallowed, so a failed load shows no
                // message.
                if (checkFloatPermission()) {
                    try {
                        MyApplication.getInstance().getBinder().loadVideo(playlist, playlistIndex);
                    } catch (Exception ignore) {
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, CollectListItemEntity collectListItemEntity, int i) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.update_collect");
        mReceiver = new UpdateCollectReceiver(this);
        // Registered with the view and unregistered in onDestroyView, so it never outlives it.
        getContext().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registration made in init. init must have run for this view first,
        // because Android throws when asked to unregister a receiver it does not know.
        getContext().unregisterReceiver(mReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void getData() {
        // Signed-in users get the list named "my_favorite_playlist" under their uid. Signed-out
        // users get the list named by the collect_favorite string under the fixed "tryout" key.
        // Items are delivered later through the CollectView, not returned here.
        long id;
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            String uid = currentUser.getUid();
            id = getPresenter().getCollectId("my_favorite_playlist", uid);
        } else {
            id = getPresenter().getCollectId(getContext().getString(R.string.collect_favorite), "tryout");
        }
        getPresenter().getAllCollectItemlist(id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_layout;
    }

    @Override
    public CollectView createView() {
        return new CollectView() {
            @Override
            public void getCreatedCollectList(List<CreatedCollectlistEntity> createdCollectlistEntities) {

            }

            @Override
            public void getCollectItemList(List<CollectListItemEntity> collectListItemEntities) {
                // Results may arrive off the UI thread, so layout switches go through
                // runOnUiThread. An empty result shows the empty layout and leaves mDatas as it
                // was.
                if (collectListItemEntities.size() == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showEmptyLayout();
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSuccessLayout();
                        }
                    });
                    // mDatas is changed on the UI thread together with the notify, so the adapter
                    // never sees new data before it is told of the change.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mDatas.clear();
                            mDatas.addAll(collectListItemEntities);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }

            @Override
            public void getHistory(CreatedCollectlistEntity collectlistEntity) {

            }

            @Override
            public void Error(String error) {
                // An error only re-notifies the adapter with the data it already has; the visible
                // layout state is not changed.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void success() {
            }
        };
    }

    @Override
    public CollectPresenter createPresenter() {
        return new CollectPresenter(getContext());
    }


    @Override
    public void onUpdateCollect() {
        getData();
    }
}
