/*
 * Shows the user's collect lists as a grouped list that does not scroll on its own, with separate
 * favorite and history counters, an ad banner and a dialog for creating a new list. init builds
 * the fixed groups, the dialog, the adapter, click routing and a broadcast receiver. Data is
 * requested through the presenter in getData, which runs when the fragment becomes visible or an
 * update broadcast arrives. The CollectView built in createView takes the results, sorts list
 * entries into the groups and fills the counters. The receiver registered in init is unregistered
 * in onDestroy.
 */
package com.project.gugu.music.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.service.entity.GroupEntity;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.service.view.CollectView;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.CommonPlaylistActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.adapter.CollectListAdapter;
import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.ui.base.SecondaryListAdapter;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.project.gugu.music.ui.dialog.CreateCollectDialog;
import com.project.gugu.music.ui.interfaces.OnDialogClickListener;
import com.project.gugu.music.ui.interfaces.OnUpdateCollectListener;
import com.project.gugu.music.ui.receiver.UpdateCollectReceiver;

import java.util.ArrayList;
import java.util.List;

import jp.fluct.fluctsdk.FluctAdBanner;
import jp.fluct.fluctsdk.R;

public class CollectListFragment extends BaseFragment<CollectView, CollectPresenter> implements OnUpdateCollectListener {
    @BindView(R.id.banner)
    FluctAdBanner banner;
    @BindView(tubevideo.freemusic.player.R.id.collect_recycler)
    RecyclerView mRecyclerView;
    @BindView(tubevideo.freemusic.player.R.id.text_favorite_count)
    TextView textFavoriteCount;
    @BindView(tubevideo.freemusic.player.R.id.text_history_count)
    TextView textHistoryCount;
    private CollectListAdapter mAdapter;
    private CreateCollectDialog dialog;
    private UpdateCollectReceiver mReceiver;
    /**
     * Filled once by initGroup in display order; the same GroupEntity objects are reused on every
     * refresh, so their item counts are overwritten each time.
     */
    private List<GroupEntity> groupEntityList = new ArrayList<>();
    /**
     * Mirrors the last setUserVisibleHint value; while false, getCreatedCollectList drops incoming
     * data, so a hidden fragment keeps its previous tree.
     */
    private boolean isVisibleToUser = false;
    /**
     * One DataTree per group, cleared and rebuilt on each visible refresh; the same list object is
     * handed to the adapter each time.
     */
    private List<SecondaryListAdapter.DataTree<GroupEntity, CreatedCollectlistEntity>> mDatas = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return tubevideo.freemusic.player.R.layout.fragment_collect_list;
    }

    @OnClick({tubevideo.freemusic.player.R.id.text_add_collect, tubevideo.freemusic.player.R.id.button_add_collect,
            tubevideo.freemusic.player.R.id.history_layout, tubevideo.freemusic.player.R.id.favorite_layout})
    public void onClick(View view) {
        // Both add controls open the create dialog; the history and favorite rows both open
        // CommonActivity and differ only in the fragmentType extra.
        switch (view.getId()) {
            case tubevideo.freemusic.player.R.id.text_add_collect:
            case tubevideo.freemusic.player.R.id.button_add_collect:
                dialog.show();
                break;
            case tubevideo.freemusic.player.R.id.history_layout:
                Intent historyIntent = new Intent(getActivity(), CommonActivity.class);
                historyIntent.putExtra("fragmentType",10);
                startActivity(historyIntent);
                break;
            case tubevideo.freemusic.player.R.id.favorite_layout:
                Intent favoriteIntent = new Intent(getActivity(), CommonActivity.class);
                favoriteIntent.putExtra("fragmentType",9);
                startActivity(favoriteIntent);
                break;
        }
    }

    @Override
    public void init() {
        setStateBar(false);
        // Must run before any data arrives, since getCreatedCollectList builds the tree by walking
        // groupEntityList.
        initGroup();
        showSuccessLayout();
        //弹出创建窗口
        dialog = new CreateCollectDialog(getContext(), false, new OnDialogClickListener() {
            @Override
            public void onConfirm(String name) {
                //保存新建的收藏列表
                getPresenter().saveCollectList(name, "", "", "", 0L, "", "0");
            }
        });
        //RecyclerView布局设置
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                //返回false禁止滑动
                return false;
            }
        });
        //设置RecyclerView的适配器
        mAdapter = new CollectListAdapter(getContext(), getPresenter());
        mRecyclerView.setAdapter(mAdapter);
        //点击列表项目触发点击事件
        mAdapter.setOnItemClickListener(new SecondaryListAdapter.OnItemClickListener<CreatedCollectlistEntity>() {
            @Override
            public void onItemClick(CreatedCollectlistEntity item, int position) {
                // Routing depends on playlist_type: "0" opens a local collect by its id in
                // CommonActivity, "3" opens CommonPlaylistActivity by playlist id, and every other
                // type goes to PlaylistActivity with the type passed along as an extra.
                if (item.getPlaylist_type().equals("0")) {
                    Intent collectIntent = new Intent(getContext(), CommonActivity.class);
                    collectIntent.putExtra("fragmentType", 6);
                    collectIntent.putExtra("collectId", item.getId());
                    collectIntent.putExtra("title", item.getTitle());
                    startActivity(collectIntent);
                } else if (item.getPlaylist_type().equals("3")) {
                    Intent collectIntent = new Intent(getActivity(), CommonPlaylistActivity.class);
                    collectIntent.putExtra("playlistId", item.getPlaylist_id());
                    collectIntent.putExtra("imgUrl", item.getThumbnailURL());
                    collectIntent.putExtra("title", item.getTitle());
                    startActivity(collectIntent);
                } else {
                    Intent collectIntent = new Intent(getActivity(), PlaylistActivity.class);
                    collectIntent.putExtra("playlistId", item.getPlaylist_id());
                    collectIntent.putExtra("imgUrl", item.getThumbnailURL());
                    collectIntent.putExtra("title", item.getTitle());
                    collectIntent.putExtra("type", item.getPlaylist_type());
                    startActivity(collectIntent);
                }
            }

            @Override
            public void onItemMoreClick() {
                // The more action shares the create dialog with the add buttons; only the first
                // group is built with showMore true in initGroup.
                dialog.show();
            }
        });
        //FLUCT 广告设置
        banner.getViewSettings();
        banner.setCallbacks(new FluctAdBanner.Callbacks() {
            @Override
            public void onTapped() {

            }

            @Override
            public void onDisplayDone() {

            }

            @Override
            public void onError(FluctAdBanner.Error error) {

            }
        });
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.update_collect");
        // The receiver is given this fragment as its OnUpdateCollectListener, so each matching
        // broadcast ends in onUpdateCollect.
        mReceiver = new UpdateCollectReceiver(this);
        // Registered on the context rather than the fragment, so onDestroy has to unregister it
        // through the same context.
        getContext().registerReceiver(mReceiver, filter);
    }

    private void initGroup() {
        // The three arrays are index-aligned and must keep equal length; their order is the
        // display order, so group type "2" sits between "0" and "1". For example i = 1 builds a
        // group of type "2" titled with collect_playlist and showMore false.
        String[] groupTypeList = {"0", "2", "1"};
        String[] groupNameList = {getResources().getString(tubevideo.freemusic.player.R.string.collect_create),
                getResources().getString(tubevideo.freemusic.player.R.string.collect_playlist),
                getResources().getString(tubevideo.freemusic.player.R.string.collect_youtube)};
        boolean[] isShowMoreList = {true, false, false};
        for (int i = 0; i < groupTypeList.length; i++) {
            GroupEntity group = new GroupEntity();
            group.setGroupType(groupTypeList[i]);
            group.setTitle(groupNameList[i]);
            group.setShowMore(isShowMoreList[i]);
            groupEntityList.add(group);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the null check so getCreatedCollectList sees the flag even when views are
        // not yet bound.
        this.isVisibleToUser = isVisibleToUser;
        // This can run before init has bound the views; onCreateView loads the data then.
        if (isVisibleToUser && banner != null) {
            //当Fragment可见时候刷新数据
            getData();
            //判断是否展示广告
            if (MyApplication.getInstance().isAdEnable) {
                banner.setVisibility(View.VISIBLE);
            } else {
                banner.setVisibility(View.GONE);
            }
        } else {
            if (banner != null) {
                banner.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void getData() {
        //刷新收藏列表
        getPresenter().getAllCollectlist();
        //刷新播放历史的数量
        // The history count comes back through getHistory on the view.
        getPresenter().getHistoryCount("my_history_playlist", "tryout");
    }

    @Override
    public CollectView createView() {
        return new CollectView() {
            @Override
            public void getHistory(CreatedCollectlistEntity item) {
                // Uses the singular word for any count up to 1: 0 gives "0 song", 1 gives "1
                // song", 5 gives "5 songs".
                StringBuilder str = new StringBuilder();
                str.append(item.getStream_count());
                str.append(" ");
                if (item.getStream_count() > 1) {
                    str.append(getResources().getText(tubevideo.freemusic.player.R.string.songs).toString());
                } else {
                    str.append(getResources().getText(tubevideo.freemusic.player.R.string.song).toString());
                }
                textHistoryCount.setText(str.toString());
            }

            @Override
            public void getCreatedCollectList(List<CreatedCollectlistEntity> data) {
                //“喜欢”列表的本地化标题
                String favoriteTitle = getResources().getString(tubevideo.freemusic.player.R.string.collect_favorite);
                // Any arriving list closes the create dialog, so after a successful save it is the
                // refresh that dismisses it.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                //当Fragment可见时候刷新数据

                if (isVisibleToUser) {
                    // Clearing first keeps groups from being appended again on repeated refreshes.
                    mDatas.clear();
                    // Each group scans the whole data list and keeps entries by playlist_type, so
                    // each entry lands in at most one group and types other than "0" to "3" appear
                    // nowhere. Example: types [0 favorite with 3 streams, 0 "Road", 3, 1, 2] give
                    // group "0" one item plus the label "3 songs", group "2" two items and group
                    // "1" one item.
                    for (GroupEntity group : groupEntityList) {
                        List<CreatedCollectlistEntity> items = new ArrayList<>();
                        int itemCount = 0;
                        for (CreatedCollectlistEntity collect : data) {
                            switch (group.getGroupType()) {
                                case "0":
                                    if (collect.getPlaylist_type().equals("0")) {
                                        // The favorite list is recognised by its fixed title or
                                        // its localized name; it is not listed as a row and only
                                        // sets textFavoriteCount, which keeps its old text when no
                                        // such entry arrives.
                                        if (collect.getTitle().equals("my_favorite_playlist") || collect.getTitle().equals(favoriteTitle)) {
                                            StringBuilder str = new StringBuilder();
                                            str.append(collect.getStream_count());
                                            str.append(" ");
                                            if (collect.getStream_count() > 1) {
                                                str.append(getResources().getText(tubevideo.freemusic.player.R.string.songs).toString());
                                            } else {
                                                str.append(getResources().getText(tubevideo.freemusic.player.R.string.song).toString());
                                            }
                                            textFavoriteCount.setText(str.toString());
                                        } else {
                                            items.add(collect);
                                            itemCount++;
                                        }
                                    }
                                    break;
                                case "1":
                                    if (collect.getPlaylist_type().equals("1")) {
                                        items.add(collect);
                                        itemCount++;
                                    }
                                    break;
                                case "2":
                                    // Types "2" and "3" share one group even though item clicks
                                    // send them to different activities.
                                    if (collect.getPlaylist_type().equals("3") || collect.getPlaylist_type().equals("2")) {
                                        items.add(collect);
                                        itemCount++;
                                    }
                                    break;
                            }
                        }
                        group.setItemCount(itemCount);
                        mDatas.add(new SecondaryListAdapter.DataTree<GroupEntity, CreatedCollectlistEntity>(group, items));
                    }
                    // The adapter only receives a tree rebuilt while the fragment is visible.
                    mAdapter.setData(mDatas);
                }
            }

            @Override
            public void getCollectItemList(List<CollectListItemEntity> list) {
            }

            @Override
            public void success() {

            }

            @Override
            public void Error(String error) {
                // Matches a uniqueness failure naming the title in all-upper or all-lower case;
                // only that error is shown, in the create dialog, and any other error gets no
                // feedback here.
                if ((error.contains("UNIQUE")&&error.contains("title"))||(error.contains("unique")&&error.contains("title"))) {
                    dialog.setError(getResources().getText(tubevideo.freemusic.player.R.string.collect_existed).toString());
                }
            }
        };
    }

    @Override
    public CollectPresenter createPresenter() {
        return new CollectPresenter(getContext());
    }

    @Override
    public void onUpdateCollect() {
        //接收到更新数据broadcast
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除广播
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
        }
    }

}
