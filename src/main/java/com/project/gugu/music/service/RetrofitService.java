/*
 * Declares the REST calls made through the Retrofit client that RetrofitHelper builds. Each
 * returns an RxJava Observable whose JSON body Gson maps into the named model. Methods that take
 * @Url get their address at call time, while the others use paths resolved against the base URL.
 * In both cases the @QueryMap entries become query parameters. The request goes out when the
 * Observable is subscribed, not when the method is called.
 */
package com.project.gugu.music.service;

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

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface RetrofitService {

    @GET
    Observable<HomeScreenModel> getHomeScreenItems(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<RecommendationsModel> getRecommendations(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<PlaylstModel> getPlaylistResult(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<SearchVideoResultModel> getSearchVideoResult(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<CategoryListModel> getCategoryListModel(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<CategoryModel> getCategory(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<NormalPlaylistModel> getNormalPlaylist(@Url String url, @QueryMap Map<String, String> params);

    /**
     * The static headers are added to every request this method makes. The payload arrives wrapped
     * in BaseModel around the typed model.
     */
    @Headers({"Content-Type:application/json;charset=UTF-8", "Transfer-Encoding:chunked", "date: Wed, 23 May 2018 02:25:19 GMT"})
    @GET("v2/hot_playlists")
    Observable<BaseModel<CommomPlaylistModel>> getHotPlaylistResult(@QueryMap Map<String, String> params);

    @Headers({"Content-Type:application/json;charset=UTF-8", "Transfer-Encoding:chunked", "date: Wed, 23 May 2018 02:25:19 GMT"})
    @GET("songlist/fm_song_list")
    Observable<BaseModel<CommomPlaylistModel>> getTabListResult(@QueryMap Map<String, String> params);

    @Headers({"Content-Type:application/json;charset=UTF-8", "Transfer-Encoding:chunked", "date: Wed, 23 May 2018 02:25:19 GMT"})
    @GET("songlist/rank_song_list")
    Observable<BaseModel<RankModel>> getRankResult(@QueryMap Map<String, String> params);


    /**
     * Same path and result type as getRankListResult; the two differ only in the query parameters
     * their callers pass.
     */
    @Headers({"Content-Type:application/json;charset=UTF-8", "Transfer-Encoding:chunked", "date: Wed, 23 May 2018 02:25:19 GMT"})
    @GET("songlist/song_list")
    Observable<BaseModel<CommenVideoListModel>> getPlaylistVideosResult(@QueryMap Map<String, String> params);

    @Headers({"Content-Type:application/json;charset=UTF-8", "Transfer-Encoding:chunked", "date: Wed, 23 May 2018 02:25:19 GMT"})
    @GET("songlist/song_list")
    Observable<BaseModel<CommenVideoListModel>> getRankListResult(@QueryMap Map<String, String> params);

    /**
     * A GET whose login details travel only in the query map, so they end up in the URL.
     */
    @Headers({"Content-Type:application/json;charset=UTF-8", "Transfer-Encoding:chunked", "date: Wed, 23 May 2018 02:25:19 GMT"})
    @GET("oauth2/login")
    Observable<BaseModel<UserInfoModel>> login(@QueryMap Map<String, String> params);

    @GET
    Observable<SingerModelNew> getSingerResultNew(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<SearchPlayListModel> getSearchPlaylistResult(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Annotation order does not matter to Retrofit; this method sends the same static headers as
     * the other fixed-path calls.
     */
    @GET("songlist/get_my_music")
    @Headers({"Content-Type:application/json;charset=UTF-8", "Transfer-Encoding:chunked", "date: Wed, 23 May 2018 02:25:19 GMT"})
    Observable<BaseModel<MinePlaylistModel>> getMinePlaylist(@QueryMap Map<String, String> params);

}
