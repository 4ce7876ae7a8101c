/*
 * Shows the playlists of one category in a two-column grid. newInstance stores the category id and
 * name as arguments, and onCreate reads them back. onCreateView creates the data manager and the
 * subscription holder, and onViewCreated binds the views and calls loadData. loadData requests the
 * category list on an IO thread using the current language and country code, then passes the
 * reply's categories to populateUI on the main thread. Tapping an item opens PlaylistActivity with
 * that item's playlist details. Every request goes into one CompositeSubscription, which onStop
 * unsubscribes.
 */
package com.project.gugu.music.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.CategoryListModel;
import com.project.gugu.music.service.manager.DataManager;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.adapter.CategoryListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fluct.fluctsdk.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CategoryAlbumFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads; both sides must use the same
     * constants.
     */
    private static final String ARG_CAT_ID = "param1";
    private static final String ARG_CAT_NAME = "param2";
    /**
     * Set by CategoryAlbumFragment_ViewBinding when onViewCreated binds the view, and null before
     * that.
     */
    @BindView(tubevideo.freemusic.player.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private String catId;
    private String catName;
    private DataManager manager;
    /**
     * Created in onCreateView and unsubscribed in onStop. In RxJava 1, anything added to a
     * CompositeSubscription after it is unsubscribed is unsubscribed at once.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * catId is the category id and catName its display name. The id must be a decimal integer
     * string, since loadData parses it with Integer.valueOf.
     */
    public static CategoryAlbumFragment newInstance(String catId, String catName) {
        CategoryAlbumFragment fragment = new CategoryAlbumFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAT_ID, catId);
        args.putString(ARG_CAT_NAME, catName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built without arguments, catId and catName stay null.
        if (getArguments() != null) {
            catId = getArguments().getString(ARG_CAT_ID);
            catName = getArguments().getString(ARG_CAT_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built per view rather than in onCreate, so each newly created view gets a fresh manager
        // and a fresh subscription set.
        manager = new DataManager(getActivity());
        mCompositeSubscription = new CompositeSubscription();
        return inflater.inflate(tubevideo.freemusic.player.R.layout.fragment_category_album, container, false);
    }



    @Override
    public void onViewCreated(@NonNull  View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before loadData, which touches progressBar directly and recyclerView
        // through populateUI.
        ButterKnife.bind(this, view);
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a pending category request, so its callbacks do not reach the views after the
        // fragment stops.
        if (mCompositeSubscription.hasSubscriptions())
            mCompositeSubscription.unsubscribe();
    }

    /**
     * Precondition: catId must parse as a decimal integer; for example "12" becomes 12, and a
     * non-numeric id makes Integer.valueOf throw NumberFormatException before any request starts.
     */
    public void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        Log.d("appdebug", " CategoryAlbumFragment load data   ");
        Map<String, String> stringObjectMap = new HashMap<>();
        stringObjectMap.put("channel_lang", MyApplication.getInstance().currentLanguage);
        stringObjectMap.put("country_code", MyApplication.getInstance().getCountryCode());
        // Work runs on the io scheduler and callbacks return on the main thread, which is the only
        // thread where the spinner and list may be changed.
        Subscription categorySubscription = manager.
                getCategoryListModel(stringObjectMap,Integer.valueOf(catId)).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.d("appdebug", "CategoryAlbumFragment onCompleted() ");
                    }
                    @Override
                    public void onError(Throwable ex) {
                        // On failure the spinner is hidden and the list keeps whatever it showed
                        // before.
                        progressBar.setVisibility(View.GONE);
                        Log.e("appdebug", "CategoryAlbumFragment Throwable ex " + ex.getLocalizedMessage());
                    }
                    @Override
                    public void onNext(Object o) {
                        Log.d("appdebug", "CategoryAlbumFragment onNext " + o);
                        // The spinner hides for any emitted value, but only a CategoryListModel
                        // reaches populateUI; any other type is logged and dropped.
                        progressBar.setVisibility(View.GONE);
                        if (o instanceof CategoryListModel) {
                            Log.d("appdebug", "CategoryAlbumFragment  Send TO UI ");
                            CategoryListModel categoryListModel=(CategoryListModel)o;
                            populateUI(categoryListModel.getData().getCategories());
                        }
                    }
                });
        mCompositeSubscription.add(categorySubscription);
    }

    private CategoryListAdapter categoryAdapter;
    /**
     * Builds a new adapter on every call, so each reply fully replaces what the grid showed.
     */
    private void populateUI(List<CategoryListModel.DataBean.CategoryList> categoryListList) {
        categoryAdapter = new CategoryListAdapter (categoryListList, new CategoryListListener() {
            @Override
            public void onCategoryListClicked(CategoryListModel.DataBean.CategoryList categoryList) {
                Intent intent=new Intent(getActivity(),PlaylistActivity.class);
                intent.putExtra("playlistId",categoryList.getPlaylistId());
                intent.putExtra("imgUrl",categoryList.getCoverUrl());
                intent.putExtra("title",categoryList.getPlaylistTitle());
                intent.putExtra("artist",categoryList.getPlaylistArtist());
                // songNum is always 0 on this path.
                intent.putExtra("songNum",0);
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, 
                GridLayoutManager.VERTICAL, false);
        // This grid manager replaces the linear one set above, so items lay out in two vertical
        // columns.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(categoryAdapter);
    }
    /**
     * Callback the adapter calls with the tapped item; populateUI answers it by opening
     * PlaylistActivity.
     */
    public interface CategoryListListener {
        void onCategoryListClicked(CategoryListModel.DataBean.CategoryList categoryList);
    }
}
