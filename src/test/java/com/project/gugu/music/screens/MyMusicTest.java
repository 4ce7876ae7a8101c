/*
 * Exercises the My Music tab, CollectListFragment, on data saved through the app's own presenters
 * rather than written into tables. myMusic saves a favourite, a played song and a server playlist,
 * waits until the database holds the lists, then opens the fourth main tab. It also waits for both
 * counts there to read one song. The first test creates, renames and deletes a user list through
 * dialogs and the row menu. The second opens favourites, history, a user list and the saved server
 * list, removing songs where the screen allows it.
 */
package com.project.gugu.music.screens;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.project.gugu.music.service.database.AppDatabase;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.service.presenter.HistoryPlayPresenter;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.CommonPlaylistActivity;
import com.project.gugu.music.ui.activity.MainActivity;
import com.project.gugu.music.ui.fragment.CollectListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: My Music, its counts and lists, and the screens it opens. */
public class MyMusicTest extends ScreenTest {

    /**
     * Set anew by each myMusic call, so a test must call myMusic before it uses this field.
     */
    private CollectPresenter collect;

    /**
     * Reads the database directly, so assertions check what was stored and not only what the
     * screen shows.
     */
    private CreatedCollectListDao lists() {
        return AppDatabase.getInstance(app).createdCollectListDao();
    }

    /** My Music, on the data the app's own paths saved: a favourite, a played song, a server list. */
    private View myMusic() {
        collect = new CollectPresenter(app);
        // The returned id of the favourites list, named by the string resource, is the list that
        // saveItemList files the song under.
        long favorites = collect.getCollectId(app.getString(R.string.collect_favorite), "tryout");
        collect.saveItemList("Morning Light (Official Video)", "Aurora Lane", "v01", "", "", "", 0, favorites);
        CurrentPlayListModel played = new CurrentPlayListModel();
        played.setTitle("Paper Boats (Lyric Video)");
        played.setVideoId("v02");
        new HistoryPlayPresenter(app).addHistory(played);
        collect.saveCollectList("Hot List One", "", "", "", 0, "hl01", "3");
        // The saves land asynchronously, so the wait polls for both the server list and the
        // history list, which is stored under the title my_history_playlist.
        waitFor(() -> lists().getItemByTitle("Hot List One") != null
                && lists().getItemByTitle("my_history_playlist") != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((TabLayout) main.findViewById(R.id.tab_layout)).getChildAt(0);
        // Tab 3 is My Music; its counts are read only once both show one song, so later checks
        // start from settled numbers.
        tap(tabs.getChildAt(3));
        View v = fragment(main, CollectListFragment.class).getView();
        waitFor(() -> text(v, R.id.text_history_count).equals("1 song") && text(v, R.id.text_favorite_count).equals("1 song"));
        return v;
    }

    /**
     * Reads the name shown on a group header row, which ends with the group's item count in
     * brackets.
     */
    private static String groupTitle(View lists, int position) {
        return text(row(lists, position), R.id.tv_group_name);
    }

    /** A song's Remove, from its row's menu. */
    private void remove(View song) {
        tap(song.findViewById(R.id.ll_more));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_second));
        // Advances the song's main looper by 300 ms, running what the removal posted within that
        // span, further than the 50 ms a tap alone covers.
        shadowOf(song.getContext().getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void createRenameAndDeleteAList() {
        View v = myMusic();
        View lists = v.findViewById(R.id.collect_recycler);
        // Three rows before any user list exists, and the collected group's header reports the one
        // saved server list.
        waitFor(() -> count(lists) == 3);
        assertEquals("Collected playlists (1)", groupTitle(lists, 1));
        // Confirming the name Gym in the create dialog adds one list to group 0, whose header
        // count becomes (1).
        tap(v.findViewById(R.id.text_add_collect));
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.edit_collect_name)).setText("Gym");
        tap(create.findViewById(R.id.text_confirm));
        waitFor(() -> groupTitle(lists, 0).endsWith("(1)"));
        tap(row(lists, 0)); // expand the group
        // Once the group is expanded, the new list is row 1, right under its header.
        assertEquals("Gym", text(row(lists, 1), R.id.text_collect_name));

        // In a list's menu, text_first renames the list.
        tap(row(lists, 1).findViewById(R.id.ll_more));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_first));
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edit_collect_name);
        // The rename dialog opens filled with the current name.
        assertEquals("Gym", name.getText().toString());
        name.setText("Gym Mix");
        tap(rename.findViewById(R.id.text_confirm));
        // Both the stored title and the row's text are checked, so a rename that changed only one
        // of them fails.
        waitFor(() -> lists().getItemByTitle("Gym Mix") != null && text(row(lists, 1), R.id.text_collect_name).equals("Gym Mix"));

        // text_second deletes the list, which drops the header count back to (0) and removes the
        // list from the database.
        tap(row(lists, 1).findViewById(R.id.ll_more));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_second));
        waitFor(() -> groupTitle(lists, 0).endsWith("(0)"));
        assertNull(lists().getItemByTitle("Gym Mix"));
    }

    @Test
    public void listsFavoritesHistoryAndServerListShowTheirSongs() {
        View v = myMusic();
        tap(v.findViewById(R.id.favorite_layout));
        // The started intent is built into a controller that is kept, so this screen can later be
        // taken through pause, stop and destroy.
        ActivityController<CommonActivity> favorites = Robolectric.buildActivity(CommonActivity.class, started(CommonActivity.class)).setup();
        View songs = favorites.get().findViewById(R.id.recycler_view);
        waitFor(() -> count(songs) == 1);
        assertEquals("Morning Light (Official Video)", text(row(songs, 0), R.id.text_title));
        remove(row(songs, 0));
        // Removing the only favourite shows the empty layout, and the count on the still-open main
        // screen drops to 0 song.
        waitFor(() -> shown(favorites.get().getWindow().getDecorView(), R.id.ll_empty));
        waitFor(() -> text(v, R.id.text_favorite_count).equals("0 song"));
        favorites.pause().stop().destroy(); // a later change reaches no receiver of the screen left
        // Sends the collect update action by hand after the screen is destroyed; nothing is
        // asserted, so the test only needs delivery to pass without failing.
        app.sendBroadcast(new Intent("action.update_collect"));
        idle();

        tap(v.findViewById(R.id.history_layout));
        View history = follow(CommonActivity.class).findViewById(R.id.recycler_view);
        waitFor(() -> count(history) == 1);
        assertEquals("Paper Boats (Lyric Video)", text(row(history, 0), R.id.text_title));

        // A user list with no server id; both songs are saved under its database id, which is
        // looked up by title.
        collect.saveCollectList("Gym", "", "", "", 0, "", "0");
        waitFor(() -> lists().getItemByTitle("Gym") != null);
        collect.saveItemList("Static Hearts (Official Video)", "Basalt Kings", "v03", "", "", "", 0, lists().getItemByTitle("Gym").getId());
        collect.saveItemList("Night Drive (Audio)", "Basalt Kings", "v04", "", "", "", 0, lists().getItemByTitle("Gym").getId());
        View lists = v.findViewById(R.id.collect_recycler);
        // Group 0 counts lists, not songs, so it reads (1) for Gym even though Gym holds two
        // songs.
        waitFor(() -> groupTitle(lists, 0).endsWith("(1)"));
        tap(row(lists, 0));
        tap(row(lists, 1));
        CommonActivity gym = follow(CommonActivity.class);
        // A user list opens in CommonActivity with the list's name as its title.
        assertEquals("Gym", text(gym.findViewById(android.R.id.content), R.id.tv_title));
        View gymSongs = gym.findViewById(R.id.recycler_view);
        waitFor(() -> count(gymSongs) == 2);
        String removed = text(row(gymSongs, 0), R.id.text_title); // the two saves may land in either order
        remove(row(gymSongs, 0));
        waitFor(() -> count(gymSongs) == 1);
        // Only the other song may be left, whichever one was removed first.
        assertNotEquals(removed, text(row(gymSongs, 0), R.id.text_title));
        remove(row(gymSongs, 0));
        // Removing the last song of a user list also shows the empty layout.
        waitFor(() -> shown(gym.getWindow().getDecorView(), R.id.ll_empty));

        tap(row(lists, 2)); // the saved server lists
        tap(row(lists, 3));
        // None of Hot List One's songs were saved, so its 8 rows come from the list's id rather
        // than from stored items.
        CommonPlaylistActivity server = follow(CommonPlaylistActivity.class);
        View serverSongs = server.findViewById(R.id.recycler_view);
        waitFor(() -> count(serverSongs) == 8);
    }
}
