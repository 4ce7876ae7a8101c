/*
 * Callback contract for the discovery screens: each method takes one kind of server result, and
 * onError is the interface's only failure callback.
 */
package com.project.gugu.music.service.view;

import com.project.gugu.music.service.entity.CommenVideoListModel;
import com.project.gugu.music.service.entity.CommomPlaylistModel;
import com.project.gugu.music.service.entity.HomeScreenModel;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.service.entity.SingerModelNew;

import java.util.List;

/**
 * Results of DiscoveryPresenter for the home, artist and chart screens.
 */
public interface DiscoveryView {

    void onSingerResult(SingerModel singerModel);

    /**
     * Counterpart of onSingerResult that receives a SingerModelNew instead.
     */
    void onSingerResultNew(SingerModelNew singerModel);

    /**
     * This, onHomeScreenButtons and onHotSongsResult all take pieces of HomeScreenModel.DataBean.
     */
    void onBannerResultNew(List<HomeScreenModel.DataBean.BannerBean> bannerList);

    void onHomeScreenButtons(List<HomeScreenModel.DataBean.HomeButtonsBean> homeButtonsList);

    void onHotSongsResult(HomeScreenModel.DataBean data);

    void onRankResult(RankModel rankModel);

    void onRankListResult(CommenVideoListModel videoList);

    void onPlaylistResult(CommomPlaylistModel playlistModel);

    /**
     * Carries no cause, so an implementation can only show a generic failure.
     */
    void onError();
}
