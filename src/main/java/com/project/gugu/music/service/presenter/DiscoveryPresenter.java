/*
 * Loads the data for a discovery screen (home screen sections, hot playlists, rankings, rank lists
 * and singers) and pushes it to a DiscoveryView. Network calls go through the manager with RxJava
 * 1 on io, deliver on the main thread, and are added to the composite subscription. The first
 * home-screen page and the singer list are read from a CacheManager and shown at once. A fresh
 * response is rendered only when nothing came from the cache, and is then stored for the next
 * visit. Banner lists can also be saved to and restored from preferences as JSON with Gson.
 */
package com.project.gugu.music.service.presenter;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.entity.BannerEntity;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CommomPlaylistModel;
import com.project.gugu.music.service.entity.HomeScreenModel;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.service.entity.SingerModelNew;
import com.project.gugu.music.service.entity.base.BaseModel;
import com.project.gugu.music.service.firebase.FireBaseHelper;
import com.project.gugu.music.service.view.DiscoveryView;
import com.project.gugu.music.utils.PreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoveryPresenter extends BasePresenter<DiscoveryView> {

    private DatabaseReference mDatabase;

    /**
     * Built in the constructor from the same context; it holds the cached first home-screen page
     * and the cached singer model.
     */
    private CacheManager cacheManager;

    public DiscoveryPresenter(Context context) {
        super(context);
        cacheManager = new CacheManager(context);
    }

    /**
     * For page 0 the cache is consulted. For page 3, homeScreenModel stays null, so the listener
     * renders the response and, since isFirstPage is false, does not cache it.
     */
    public void getHomeScreenItems(int page_no) {

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page_no));
        params.put("channel_lang", MyApplication.getInstance().currentLanguage);
        Log.e(TAG, "onCreate: " + MyApplication.getInstance().currentLanguage);

        // The cache holds the first page only.
        HomeScreenModel homeScreenModel = page_no == 0 ? cacheManager.getHomeScreenModel() : null;

        Log.d("HomeScreenModel","getHomeScreenModel from cache : "+homeScreenModel);

        // The cached page is rendered before the request starts. The same object is then passed to
        // the listener, so the listener skips rendering the fresh response.
        if(homeScreenModel!=null){
            homeScreenModelOnNext(homeScreenModel);
        }

        getmCompositeSubscription().add(getManager().getHomeScreenModel(params, page_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeSCreenItemsListener(homeScreenModel, page_no == 0)));
    }

    /**
     * Adds the current app language as channel_lang, so results follow MyApplication's
     * currentLanguage at call time.
     */
    public void getPlaylist(int page_no, int page_count) {
        Log.d("debuglog", "getPlaylist ");
        Map<String, String> params = new HashMap<>();
        params.put("page_no", String.valueOf(page_no));
        params.put("page_count", String.valueOf(page_count));
        params.put("channel_lang", MyApplication.getInstance().currentLanguage);
        Log.e(TAG, "onCreate: " + MyApplication.getInstance().currentLanguage);
        getmCompositeSubscription().add(getManager().getHotPlaylistResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaylistSubscriber()));
    }

    public void getRankResult(int page_no, int page_count) {
        Log.d("debuglog", "getRankResult ");
        Map<String, String> params = new HashMap<>();
        params.put("page_no", String.valueOf(page_no));
        params.put("page_count", String.valueOf(page_count));
        params.put("channel_lang", MyApplication.getInstance().currentLanguage);
        getmCompositeSubscription().add(getManager().getRankResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RankSubscriber()));
    }

    /**
     * Unlike the other list requests here, this one sends no channel_lang.
     */
    public void getRankListResult(String songListId, int page_no, int page_count) {
        Log.d("debuglog", "getRankListResult ");
        Map<String, String> params = new HashMap<>();
        params.put("song_list_id", songListId);
        params.put("page_no", String.valueOf(page_no));
        params.put("page_count", String.valueOf(page_count));
        getmCompositeSubscription().add(getManager().getRankListResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RankListSubscriber()));
    }

    /**
     * page_no goes to the manager as its own argument rather than in params. searchKey is added
     * only when non-null, and its presence switches off the cache path.
     */
    public void getSingerResult(int page_no, String searchKey) {

        Map<String, String> params = new HashMap<>();

        params.put("channel_lang", MyApplication.getInstance().currentLanguage);
        if (searchKey != null) {
            params.put("searchKey", searchKey);
        }

        // The cache is read even for a search, but it is used only when searchKey is null.
        SingerModelNew singerModelNew = cacheManager.getSingerModel();

        // Show the cached result right away unless this is a search
        if(singerModelNew!=null && searchKey==null){
            getView().onSingerResultNew(singerModelNew);
        }

        getmCompositeSubscription().add(getManager().getSingerResultNew(params, page_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().onError();
                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof SingerModelNew){
                            SingerModelNew freshModel = (SingerModelNew)o;
                            // Search results are always shown and never cached, so the cache only
                            // ever holds the unfiltered singer list.
                            if(searchKey!= null){
                                getView().onSingerResultNew(freshModel);
                            }else {
                                // If a cached model was already shown, the fresh one is not
                                // rendered now. It only replaces the cache and appears on the next
                                // call.
                                if(singerModelNew==null){
                                    getView().onSingerResultNew(freshModel);
                                }
                                cacheManager.storeSingerModel(freshModel);
                            }

                        }

                    }
                }));
    }


    /**
     * Each section is sent to the view only when it is non-null, and a null model or data sends
     * nothing. The hot-songs callback receives the whole data object and fires when the home
     * buttons list is non-null.
     */
    private void homeScreenModelOnNext(HomeScreenModel model) {
        if (model != null && model.getData() != null) {
            if (model.getData().getBanners() != null) {
                getView().onBannerResultNew(model.getData().getBanners());
            }
            if (model.getData().getHomeButtons() != null) {
                getView().onHomeScreenButtons(model.getData().getHomeButtons());
            }
            if (model.getData().getHomeButtons() != null) {
                getView().onHotSongsResult(model.getData());
            }
        }
    }


    /**
     * Builds a SingerModel from a Firebase snapshot by reading each child as an ArtistsBean, in
     * child order. An absent value yields onSingerResult(null). Exceptions thrown by the view in
     * the non-null branch are swallowed, and a cancelled read does nothing.
     */
    class SingerValueListener implements ValueEventListener {


        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            SingerModel singerModel = new SingerModel();
            if (dataSnapshot.getValue() != null) {
                singerModel.setData(new SingerModel.DataBean());
                List<SingerModel.DataBean.ArtistsBean> list = new ArrayList<>();
                for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                    SingerModel.DataBean.ArtistsBean artistsBean = childDataSnapshot.getValue(SingerModel.DataBean.ArtistsBean.class);
                    list.add(artistsBean);
                }
                singerModel.getData().setArtists(list);
                try {
                    getView().onSingerResult(singerModel);
                } catch (Exception e) {
                }
            } else {
                getView().onSingerResult(null);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }


    public void getBannerData() {
        // Delegates the load to FireBaseHelper, passing the view so the helper can report results
        // to it directly.
        FireBaseHelper.getBannerData(getView());
    }


    /**
     * TypeToken subclasses capture the generic List element type, which erasure would otherwise
     * hide from Gson.
     */
    class BannerItemType extends TypeToken<List<BannerEntity.ItemBean>> {
    }

    class BannerBeanType extends TypeToken<List<HomeScreenModel.DataBean.BannerBean>> {
    }

    /**
     * Reads the JSON written by cacheBannerData under the "banner_data" key and deserializes it as
     * a list of BannerBean.
     */
    public List<HomeScreenModel.DataBean.BannerBean> initBannerData() {
        BannerEntity bannerEntity = new BannerEntity();
        Gson gson = new Gson();
        Type mType = new BannerBeanType().getType();
        String result = PreferencesUtils.getString(getContext(), "banner_data", "");
        return gson.fromJson(result, mType);
    }

    /**
     * Serializes the whole list and overwrites any earlier value under "banner_data".
     */
    public void cacheBannerData(List<HomeScreenModel.DataBean.BannerBean> items) {
        Gson gson = new Gson();
        PreferencesUtils.putString(getContext(), "banner_data", gson.toJson(items));
    }

    /**
     * Forwards only the payload of each response to the view. Any error is logged and turned into
     * the view's generic onError.
     */
    class PlaylistSubscriber extends Subscriber<BaseModel<CommomPlaylistModel>> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "getPlaylist: " + e + e);
            getView().onError();
        }

        @Override
        public void onNext(BaseModel<CommomPlaylistModel> model) {
            getView().onPlaylistResult(model.getData());
        }
    }

    /**
     * Delivers ranking payloads the same way PlaylistSubscriber delivers playlists.
     */
    class RankSubscriber extends Subscriber<BaseModel<RankModel>> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "getPlaylist: " + e);
            getView().onError();
        }

        @Override
        public void onNext(BaseModel<RankModel> model) {
            getView().onRankResult(model.getData());
        }
    }


    /**
     * Passes one rank list's video page to onRankListResult and reports failures through onError.
     */
    class RankListSubscriber extends Subscriber<BaseModel<CommenVideoListModel>> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "getRankListResult onError: " + e);
            getView().onError();
        }

        @Override
        public void onNext(BaseModel<CommenVideoListModel> model) {
            getView().onRankListResult(model.getData());
        }
    }

    /**
     * Holds the cached model already shown for this request, or null, and whether the request was
     * for page 0. The no-arg constructor leaves these at null and false, so such a listener
     * renders every response and caches none.
     */
    class HomeSCreenItemsListener extends Subscriber<HomeScreenModel> {

        HomeScreenModel homeScreenModel;
        boolean isFirstPage;

        public HomeSCreenItemsListener(HomeScreenModel homeScreenModel, boolean isFirstPage){
            this.homeScreenModel = homeScreenModel;
            this.isFirstPage = isFirstPage;
        }

        HomeSCreenItemsListener() {
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            homeScreenItemError(e);
        }

        @Override
        public void onNext(HomeScreenModel homeScreenModel) {
            Log.d("HomeScreenModel","HomeSCreenItemsListener onNext "+homeScreenModel);
            // Only push fresh data to the view if nothing was shown from the cache
            if(this.homeScreenModel == null) {
                homeScreenModelOnNext(homeScreenModel);
            }
            // A fresh first page is always cached, even when it isn't rendered, so the next visit
            // shows the newest data.
            if (isFirstPage) {
                cacheManager.storeHomeScreenModel(homeScreenModel);
            }

        }
    }

    /**
     * Shared failure path for home-screen requests. The view gets onError even when cached data
     * was already rendered for page 0.
     */
    private void homeScreenItemError(Throwable e) {
        Log.e(TAG, "getPlaylist: " + e + e);
        getView().onError();
    }

}
