/*
 * Gives callers RxJava Observables for each remote music-data request by handing off to a Retrofit
 * service object. Some methods pass the params map straight to a service call whose address the
 * service interface itself defines. Others first build a full URL string here from a fixed
 * address, sometimes appending a page number, category id or country code as the last query value,
 * and pass that URL with the params. The service object is fetched once in the constructor and
 * shared by every method, and nothing else changes after that.
 */
package com.project.gugu.music.service.manager;

import android.content.Context;
import android.util.Log;

import com.project.gugu.music.service.RetrofitHelper;
import com.project.gugu.music.service.RetrofitService;
import com.project.gugu.music.service.entity.CategoryListModel;
import com.project.gugu.music.service.entity.CategoryModel;
import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CommomPlaylistModel;
import com.project.gugu.music.service.entity.HomeScreenModel;
import com.project.gugu.music.service.entity.MinePlaylistModel;
import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.service.entity.PlaylstModel;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.service.entity.RecommendationsModel;
import com.project.gugu.music.service.entity.SearchPlayListModel;
import com.project.gugu.music.service.entity.SearchVideoResultModel;
import com.project.gugu.music.service.entity.SingerModelNew;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.service.entity.base.BaseModel;

import java.util.Map;

import rx.Observable;

public class DataManager {

    /**
     * Set once in the constructor; every method delegates to it, so it must be non-null before any
     * request is made.
     */
    private RetrofitService mRetrofitService;

    /**
     * The context is used only to reach RetrofitHelper and is not kept by this class.
     */
    public DataManager(Context context) {
        this.mRetrofitService = RetrofitHelper.getInstance(context).getServer();

    }

    /**
     * Calls whose results come wrapped in BaseModel take their address from the service interface;
     * the params map is forwarded unchanged.
     */
    public Observable<BaseModel<UserInfoModel>> login(Map<String, String> params) {
        return mRetrofitService.login(params);
    }

    public Observable<BaseModel<MinePlaylistModel>> getMinePlaylist(Map<String, String> params) {
        return mRetrofitService.getMinePlaylist(params);
    }

    /**
     * Points the call at the playlist-items endpoint of the public YouTube Data API v3, so the
     * address is chosen here rather than in the service interface.
     */
    public Observable<NormalPlaylistModel> getNormalPlaylist(Map<String, String> params) {
        String url = "https://www.googleapis.com/youtube/v3/playlistItems";
        return mRetrofitService.getNormalPlaylist(url, params);
    }

    public Observable<PlaylstModel> getPlaylistResult(Map<String, String> params) {
        String url = "https://cdn-music.example/home/playlists";
        return mRetrofitService.getPlaylistResult(url,params);
    }

    public Observable<BaseModel<CommomPlaylistModel>> getHotPlaylistResult(Map<String, String> params) {
        return mRetrofitService.getHotPlaylistResult(params);
    }

    public Observable<BaseModel<CommomPlaylistModel>> getTabListResult(Map<String, String> params) {
        return mRetrofitService.getTabListResult(params);
    }

    public Observable<BaseModel<CommenVideoListModel>> getPlaylistVideosResult(Map<String, String> params) {
        return mRetrofitService.getPlaylistVideosResult(params);
    }

    public Observable<BaseModel<RankModel>> getRankResult(Map<String, String> params) {
        return mRetrofitService.getRankResult(params);
    }

    public Observable<BaseModel<CommenVideoListModel>> getRankListResult(Map<String, String> params) {
        return mRetrofitService.getRankListResult(params);
    }

    /**
     * Video search and playlist search use the same search URL; the difference lies only in which
     * service method is called and the response type it parses into.
     */
    public Observable<SearchVideoResultModel> getSearchVideoResult(Map<String, String> params) {
        String url = "https://www.googleapis.com/youtube/v3/search";
        return mRetrofitService.getSearchVideoResult(url,params);
    }

    public Observable<SearchPlayListModel> getSearchPlaylistResult(Map<String, String> params) {
        String url = "https://www.googleapis.com/youtube/v3/search";
        return mRetrofitService.getSearchPlaylistResult(url,params);
    }

    /**
     * The page number is appended as the last query value, so pageNo 3 yields a URL ending in
     * tag=allArtists&page=3, which is sent along with params.
     */
    public Observable<SingerModelNew> getSingerResultNew(Map<String, String> params, int pageNo) {
        StringBuilder url = new StringBuilder();
        url.append("https://musicapi.example/youtube/main2.php?tag=allArtists&page=");
        url.append(pageNo);
        Log.d("devlog"," getSingerResultNew url : "+url.toString());
        return mRetrofitService.getSingerResultNew(url.toString(),params);
    }

    /**
     * Builds the same URL and calls the same service method as getSingerResultNew, so both give
     * the same result for the same page and params.
     */
    public Observable<SingerModelNew> getSingerResultNewForHome(Map<String, String> params, int pageNo) {
        StringBuilder url = new StringBuilder();
        url.append("https://musicapi.example/youtube/main2.php?tag=allArtists&page=");
        url.append(pageNo);
        Log.d("devlog"," getSingerResultNew url : "+url.toString());
        return mRetrofitService.getSingerResultNew(url.toString(),params);
    }

    /**
     * The country code is appended as given, so "US" yields a URL ending in
     * tag=category&countryCode=US.
     */
    public Observable<CategoryModel> getCategory(Map<String, String> params, String countryCode) {
        StringBuilder url = new StringBuilder();
        url.append("https://musicapi.example/youtube/main2.php?tag=category&countryCode=");
        url.append(countryCode);
        return mRetrofitService.getCategory(url.toString(),params);
    }

    /**
     * The category id becomes the last query value, so catId 12 yields a URL ending in
     * tag=categoryList&catId=12.
     */
    public Observable<CategoryListModel> getCategoryListModel(Map<String, String> params, int catId) {
        StringBuilder url = new StringBuilder();
        url.append("https://musicapi.example/youtube/main2.php?tag=categoryList&catId=");
        url.append(catId);
        Log.d("devlog"," getCategoryListModel url : "+url.toString());
        return mRetrofitService.getCategoryListModel(url.toString(),params);
    }

    /**
     * Same URL pattern as the artist list but with tag=homeScreenData; pageNo 1 yields a URL
     * ending in homeScreenData&page=1.
     */
    public Observable<HomeScreenModel> getHomeScreenModel(Map<String, String> params, int pageNo) {
        StringBuilder url = new StringBuilder();
        url.append("https://musicapi.example/youtube/main2.php?tag=homeScreenData&page=");
        url.append(pageNo);
        Log.d("devlog"," getHomeScreenModel url : "+url.toString());
        return mRetrofitService.getHomeScreenItems(url.toString(),params);
    }

    /**
     * Uses tag=recommendations with the page appended and goes through the service's
     * getRecommendations call.
     */
    public Observable<RecommendationsModel> getRecommendationsModel(Map<String, String> params, int pageNo) {
        StringBuilder url = new StringBuilder();
        url.append("https://musicapi.example/youtube/main2.php?tag=recommendations&page=");
        url.append(pageNo);
        Log.d("devlog"," getHomeScreenModel url : "+url.toString());
        return mRetrofitService.getRecommendations(url.toString(),params);
    }

}
