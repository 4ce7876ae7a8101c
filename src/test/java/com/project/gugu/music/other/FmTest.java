/*
 * Drives the FM screen against the music server: one test hosts the fragment, waits for its first
 * page of 20 cards, then works play, next, last, play mode, seeking, adding the playing song to a
 * collect list, paging and switching channel, checking the player binder after each. The other
 * test writes a catalog without "fm" song lists and first points the app at a port where nothing
 * listens. It then starts the server on that port with this catalog, and finally without it, so
 * the screen moves through its error, empty and filled states. The fields fm and cards are
 * refreshed by showFm and cardCount, and the other helpers read them.
 */
package com.project.gugu.music.other;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.gugu.music.service.database.AppDatabase;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.ui.fragment.FmFragment;
import com.project.gugu.music.utils.PreferencesUtils;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.net.ServerSocket;
import java.nio.file.Files;

import standin.server.MusicServer;
import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, FM: channels and cards from the song-list API, played through the player service. */
public class FmTest extends ScreenHost {

    /**
     * Root view of the hosted FmFragment; set by showFm, so showFm must run before any other
     * helper.
     */
    private View fm;
    /**
     * Looked up again on each cardCount call, so it holds the list shown last, or null while a
     * status layout replaces it.
     */
    private DiscreteScrollView cards;

    private void showFm() {
        fm = host(new FmFragment()).getView();
    }

    /** Cards shown, or -1 while a status layout takes their place. */
    private int cardCount() {
        // The lookup is redone each time because the status layout and the card list swap places
        // in the view tree.
        cards = fm.findViewById(R.id.discrete_scroll_view);
        return cards == null ? -1 : cards.getAdapter().getItemCount();
    }

    /**
     * The 10 ms of main-looper time let the work the click posts run before the caller checks its
     * effect.
     */
    private void click(int id) {
        fm.findViewById(id).performClick();
        run(10);
    }

    private int icon(int id) {
        // Robolectric's shadow records the resource id the drawable was built from, so icons are
        // compared as R.drawable or R.mipmap ids.
        return shadowOf(((ImageView) fm.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void channelsCardsPlayNextLastModeSeekAddAndPaging() {
        // Mode 1 is stored first so that one click on the mode button takes it to 2, the list loop
        // checked below.
        PreferencesUtils.putInt(app, "playModel", 1);
        // Creates the "Road" list, which the add dialog will offer, and keeps its id for the
        // database check at the end.
        long roomId = new CollectPresenter(app).getCollectId("Road", "tryout");
        showFm();
        assertNotNull(OtherScreensTest.find(fm, ProgressBar.class));
        // Waits until the whole first page of 20 cards has arrived and at least one card is laid
        // out.
        until(() -> cardCount() == 20 && cards.getChildCount() > 0);
        assertNotNull(text(fm.findViewById(R.id.magic_indicator), "Rock FM"));

        click(R.id.img_play_pause);
        until(() -> "v03".equals(playing()));
        // The card title shown must be the title of the first song in the service's playlist.
        assertEquals(app.getBinder().getPlaylist().get(0).getTitle(), ((TextView) fm.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.drawable.ic_pause_btn, icon(R.id.img_play_pause));
        click(R.id.img_next);
        until(() -> "v09".equals(playing()));
        click(R.id.img_last);
        until(() -> "v03".equals(playing()));

        click(R.id.img_play_model);
        assertEquals(2, PreferencesUtils.getInt(app, "playModel", -1));
        assertEquals(R.mipmap.icon_list_loop, icon(R.id.img_play_model));
        PreferencesUtils.putInt(app, "playModel", 3);
        app.sendBroadcast(new Intent("action.update_fm_playmodel"));
        // Runs the broadcast's receiver so the mode icon is redrawn from the stored value 3.
        idle();
        assertEquals(R.mipmap.icon_random, icon(R.id.img_play_model));

        // Seeking to the middle ends the song after half its time, and list loop (mode 2) plays on.
        View bar = fm.findViewById(R.id.seek_bar);
        // A touch down and up at half the bar's width is a tap on the middle.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        }
        // 89 s later the first song still plays, and by 91 s the next one does, so the song ended
        // about half its length after the seek.
        run(89000);
        assertEquals("v03", playing());
        run(2000);
        until(() -> "v09".equals(playing()));

        click(R.id.img_add);
        RecyclerView lists = ShadowDialog.getLatestDialog().findViewById(R.id.collect_recycler);
        until(() -> lists.getChildCount() == 2);
        View road = lists.getChildAt(0);
        // The order of the two lists isn't fixed, so the row whose text is "Road" is chosen.
        road = text(road, "Road") != null ? road : lists.getChildAt(1);
        road.performClick();
        // v09 was playing when the add button was tapped, so exactly one row for it must appear in
        // the Road list.
        until(() -> AppDatabase.getInstance(app).collectListItemDao().countVideo(roomId, "v09") == 1);

        // Reaching the last card asks for the next page, and the card reached plays on.
        cards.smoothScrollToPosition(19);
        // Scrolling to the 20th card, the last of the page, loads 4 more, giving 24.
        until(() -> cardCount() == 24);
        run(1000);
        assertEquals("v10", playing());

        text(fm.findViewById(R.id.magic_indicator), "Pop FM").performClick();
        // The Pop FM channel has 12 cards, and switching to it starts its first song, v01.
        until(() -> cardCount() == 12 && "v01".equals(playing()));
    }

    @Test
    public void errorAndEmptyLayoutsRetry() throws Exception {
        // The configured server address is kept so the finally block can restore it.
        String server = System.getProperty("music.server");
        JsonObject data = new JsonParser().parse(new FileReader("stubs/data/catalog.json")).getAsJsonObject();
        JsonArray noChannels = new JsonArray();
        // Only song lists whose type isn't "fm" are kept, so the catalog has no FM channels.
        for (JsonElement list : data.getAsJsonArray("songLists")) {
            if (!list.getAsJsonObject().get("type").getAsString().equals("fm")) {
                noChannels.add(list);
            }
        }
        data.add("songLists", noChannels);
        File catalog = File.createTempFile("catalog", ".json");
        catalog.deleteOnExit();
        Files.write(catalog.toPath(), data.toString().getBytes("UTF-8"));
        int port;
        // Takes a free port and closes the socket at once, so for now nothing listens there and
        // the request fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        MusicServer later = null;
        System.setProperty("music.server", "http://127.0.0.1:" + port);
        try {
            // Creates a list so the add dialog has a row to tap.
            new CollectPresenter(app).getCollectId("Road", "tryout");
            showFm();
            until(() -> fm.findViewById(R.id.ll_error) != null);
            click(R.id.img_add); // no card yet: a list chosen saves nothing
            RecyclerView lists = ShadowDialog.getLatestDialog().findViewById(R.id.collect_recycler);
            until(() -> lists.getChildCount() > 0);
            lists.getChildAt(0).performClick();
            idle();

            // The catalog property is set only around this start; the second start runs without
            // it, and then the full first page of 20 cards arrives.
            System.setProperty("music.catalog", catalog.getPath());
            later = MusicServer.start(port);
            System.clearProperty("music.catalog");
            fm.findViewById(R.id.ll_error).performClick();
            // Tapping the error layout retries, and the loading layout shows during the retry.
            assertNotNull(OtherScreensTest.find(fm, ProgressBar.class));
            // The server answers now, but without FM channels, so the empty layout replaces the
            // error one.
            until(() -> fm.findViewById(R.id.ll_empty) != null);

            // The server is restarted on the same port, so the address the app uses still works.
            later.stop();
            later = MusicServer.start(port);
            fm.findViewById(R.id.ll_empty).performClick();
            until(() -> cardCount() == 20);
        } finally {
            // Restores the address and stops any server started here, even when an assertion
            // fails.
            System.setProperty("music.server", server);
            if (later != null) {
                later.stop();
            }
        }
    }
}
