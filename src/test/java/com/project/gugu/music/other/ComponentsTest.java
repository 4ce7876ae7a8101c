/*
 * Hosts adapters in a RecyclerView on a CommonActivity and checks each row's text, the activity it
 * opens, or the data that reaches the item click listener. The data comes from small JSON snippets
 * parsed with Gson. The second half loads a three-song queue into the player service, opens
 * FullWindowPlayerViewOld in the service's window manager, and checks that each control calls its
 * listener method in turn, that the add control shows a dialog, and that a queue row starts that
 * song.
 */
package com.project.gugu.music.other;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.project.gugu.music.service.entity.CommomPlaylistModel;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.entity.HomeScreenModel.DataBean.HotSongsBean;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.service.entity.SingerModelNew;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.adapter.CheckMoreRankAdapter;
import com.project.gugu.music.ui.adapter.DiscoveryAdapter;
import com.project.gugu.music.ui.adapter.DiscoverySingersAdapter;
import com.project.gugu.music.ui.adapter.PlaylistAdapter;
import com.project.gugu.music.ui.adapter.SingerAdapter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.customview.window.FullWindowPlayerViewOld;
import com.project.gugu.music.ui.service.listener.OnFullWindowPlayerListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the adapters and the old full player window nothing uses yet, as a host would use them. */
public class ComponentsTest extends ScreenHost {

    private static final Gson GSON = new Gson();
    private RecyclerView list;
    /**
     * Data objects the BaseAdapter click listener receives, in tap order.
     */
    private final List<Object> tapped = new ArrayList<>();

    /**
     * Parses one object and returns it in a modifiable ArrayList rather than the fixed-size
     * singleton list.
     */
    private static <T> List<T> data(String json, Class<T> type) {
        return new ArrayList<>(Collections.singletonList(GSON.fromJson(json, type)));
    }

    /**
     * Replaces whatever is in the host's container with a new full-size RecyclerView, so each
     * adapter gets its own list and the list field points to it.
     */
    private RecyclerView newList() {
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        ViewGroup container = host.findViewById(R.id.container);
        container.removeAllViews();
        container.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return list;
    }

    /**
     * Hooks the tap recorder when the adapter is a BaseAdapter, attaches the adapter, lets layout
     * run for 100 ms and returns the item view at the position; that position must be laid out, or
     * the holder is null.
     */
    private View row(RecyclerView.Adapter<?> adapter, int position) {
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter<Object>) adapter).setOnItemClickListener(new BaseAdapter.OnItemClickListener<Object>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                    tapped.add(data);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                    return false;
                }
            });
        }
        list.setAdapter(adapter);
        run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the next activity Robolectric recorded as started.
     */
    private Intent opened(View view) {
        view.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone tall enough for the old window's queue
    public void adaptersAndOldFullWindowShowDataAndOpenWhatTheyName() {
        host = Robolectric.buildActivity(CommonActivity.class).setup().get();
        String cover = SERVER.baseUrl() + "/img/v01.png";
        List<HotSongsBean> hot = data("{id:'hl03',coverUrl:'" + cover + "',playlistTitle:'Road Trip',playlistArtist:'Stand-in Music',playlistId:'PLsiRock01'}", HotSongsBean.class);
        List<SingerModelNew.DataBean.ArtistsBean> singers = data("{name:'Aurora Lane',coverUrl:'" + cover + "',playlistId:'UUa01'}", SingerModelNew.DataBean.ArtistsBean.class);

        // Rows as checked: row 0 is the singers title, whose check_more link opens fragment type
        // 3; row 2 has check_more hidden; row 3 is the first hot playlist.
        DiscoveryAdapter discovery = new DiscoveryAdapter(host, hot, singers, newList());
        View singerTitle = row(discovery, 0);
        assertEquals(app.getString(R.string.singer_more), text(singerTitle, R.id.tv_title));
        assertEquals(3, opened(singerTitle.findViewById(R.id.check_more)).getIntExtra("fragmentType", -1));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.check_more).getVisibility());
        View playlist = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Road Trip", text(playlist, R.id.text_playlist_name));
        assertEquals("Stand-in Music", text(playlist, R.id.text_singer_name));
        Intent open = opened(playlist);
        assertEquals(PlaylistActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("PLsiRock01", open.getStringExtra("playlistId"));

        View singer = row(new DiscoverySingersAdapter(singers, host), 0);
        assertEquals("Aurora Lane", text(singer, R.id.text_playlist_name));
        assertEquals("UUa01", opened(singer).getStringExtra("playlistId"));

        List<SingerModel.DataBean.ArtistsBean> artists = data("{imageurl:'" + cover + "',name:'Basalt Kings'}", SingerModel.DataBean.ArtistsBean.class);
        View artist = row(new SingerAdapter(host, artists, newList()), 0);
        assertEquals("Basalt Kings", text(artist, R.id.text_playlist_name));
        // Taps on these three rows go to the BaseAdapter listener, which records the data objects
        // compared below.
        artist.performClick();
        List<CommomPlaylistModel.SongListsBean> songLists = data("{id:'hl01',name:'Hot Right Now',coverUrl:'" + cover + "'}", CommomPlaylistModel.SongListsBean.class);
        View songList = row(new PlaylistAdapter(host, songLists, newList()), 0);
        assertEquals("Hot Right Now", text(songList, R.id.text_playlist_name));
        songList.performClick();
        List<RankModel.SongListVosBean> ranks = data("{infos:{name:'Weekly Top 20',coverUrl:'" + cover + "'},songs:[{title:'Morning Light'},{title:'Paper Boats'},{title:'Static Hearts'}]}", RankModel.SongListVosBean.class);
        View rank = row(new CheckMoreRankAdapter(host, ranks, newList()), 0);
        assertEquals("Weekly Top 20", text(rank, R.id.text_title));
        // The top-3 line shows the third song with its rank as a prefix.
        assertEquals("3.Static Hearts", text(rank, R.id.text_top3));
        rank.performClick();
        assertEquals(Arrays.asList(artists.get(0), songLists.get(0), ranks.get(0)), tapped);

        List<CurrentPlayListModel> queue = new ArrayList<>();
        for (String id : Arrays.asList("v01", "v02", "v03")) {
            CurrentPlayListModel song = new CurrentPlayListModel();
            song.setVideoId(id);
            song.setTitle("Song " + id);
            song.setUrl(SERVER.baseUrl() + "/img/" + id + ".png");
            queue.add(song);
        }
        // loadVideo starts the queue at index 1, so v02 plays.
        app.getBinder().loadVideo(queue, 1);
        until(() -> "v02".equals(playing()));
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        FullWindowPlayerViewOld old = new FullWindowPlayerViewOld(service, windows);
        // The old window's view is added to the window manager by the time its constructor
        // returns; the last view Robolectric recorded there is taken as that window.
        List<View> added = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        View window = added.get(added.size() - 1);
        List<String> calls = new ArrayList<>();
        // A dynamic proxy implements the listener and records the name of each method called on
        // it.
        old.setmOnWindowPlayerListener((OnFullWindowPlayerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnFullWindowPlayerListener.class}, (proxy, method, args) -> calls.add(method.getName())));
        old.show(new YouTubePlayerView(service));
        run(1000);
        assertEquals("Song v02", text(window, R.id.text_title));
        RecyclerView rows = window.findViewById(R.id.playlist_recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Clicking the controls in this order produces the listener calls in the expected list,
        // where onShowed already comes before the first click.
        for (int id : new int[]{R.id.img_hide, R.id.img_close, R.id.img_next, R.id.img_last, R.id.img_play_pause, R.id.img_full_screen, R.id.img_add}) {
            window.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("onShowed", "onShowBottomWindow", "onShowFloatWindow", "onPlayNext", "onPlayLast",
                "onPlayOrPause", "onShowFullScreen", "onShowCollectWindow"), calls);
        // The add control also leaves a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tapping queue row 2 switches playback to v03.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        until(() -> "v03".equals(playing()));
    }
}
