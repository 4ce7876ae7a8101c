/*
 * Opens PlaylistActivity as Home's first button does, with the playlist id, image URL and title as
 * extras, and checks two paths. The first pages the songs to the end and toggles the heart, which
 * saves the playlist as a collected list and then deletes it again. The second uses a song's menu
 * to add to favourites directly, to an existing list through CollectDialog, and to a new list
 * through CreateCollectDialog, trying its name checks one by one. lists and songsOf read the
 * database, so each step is checked where it is stored.
 */
package com.project.gugu.music.screens;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.project.gugu.music.service.database.AppDatabase;
import com.project.gugu.music.service.database.collect.dao.CollectListItemDao;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.dialog.CollectDialog;
import com.project.gugu.music.ui.dialog.CreateCollectDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: a playlist's songs, paging, its heart, and a song's menu. */
public class PlaylistTest extends ScreenTest {

    /**
     * Builds the same extras Home passes, with the header image served by the test's SERVER.
     */
    private PlaylistActivity open() {
        Intent intent = new Intent(app, PlaylistActivity.class); // as Home's first button opens it
        intent.putExtra("playlistId", "PLsiTop40");
        intent.putExtra("imgUrl", SERVER.baseUrl() + "/img/plsitop40.png");
        intent.putExtra("title", "Stand-in Top 40");
        intent.putExtra("songNum", 0);
        return Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
    }

    private CreatedCollectListDao lists() {
        return AppDatabase.getInstance(app).createdCollectListDao();
    }

    /**
     * getItemByTitle gives null for an absent title, so this throws a NullPointerException unless
     * the list exists; callers wait for the list first.
     */
    private List<CollectListItemEntity> songsOf(String title) {
        CollectListItemDao items = AppDatabase.getInstance(app).collectListItemDao();
        return items.getItems(lists().getItemByTitle(title).getId());
    }

    @Test
    public void songsPageAndHeartCollectsAndUncollects() {
        PlaylistActivity playlist = open();
        View list = playlist.findViewById(R.id.recycler_view);
        // Songs page by 25: 25 rows first, then 15 more for 40, and a third load adds none.
        waitFor(() -> count(list) == 25);
        assertEquals("Morning Light (Official Video)", text(row(list, 0), R.id.text_title));
        playlist.onLoadMore();
        waitFor(() -> count(list) == 40);
        assertEquals("Sunday Morning (Live)", text(row(list, 39), R.id.text_title));
        playlist.onLoadMore();
        idle();
        // With no more songs the count stays at 40 and the footer shows the no-more text.
        assertEquals(40, count(list));
        assertTrue(saysNoMore(list));

        // btn_collect1 is the heart; its drawable's resource id shows the state, pink when
        // collected and white when not.
        ImageView heart = playlist.findViewById(R.id.btn_collect1);
        tap(heart);
        waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_like_pink);
        assertEquals(playlist.getString(R.string.new_collect), ShadowToast.getTextOfLatestToast());
        // The heart stores the playlist under its title, with type "2" and its server id.
        assertEquals("2", lists().getItemByTitle("Stand-in Top 40").getPlaylist_type());
        assertEquals("PLsiTop40", lists().getItemByTitle("Stand-in Top 40").getPlaylist_id());
        tap(heart);
        waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_like_white);
        // A second tap deletes the stored list, so its title no longer resolves.
        assertNull(lists().getItemByTitle("Stand-in Top 40"));
    }

    @Test
    public void songMenuAddsToFavoritesAndToLists() {
        PlaylistActivity playlist = open();
        View list = playlist.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) == 25);
        String favorites = playlist.getString(R.string.collect_favorite);

        // text_first in a song's menu adds the song straight to favourites; the wait covers the
        // favourites list appearing as well as the song in it, and the menu closes.
        tap(row(list, 0).findViewById(R.id.ll_more));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(R.id.text_first));
        waitFor(() -> lists().getItemByTitle(favorites) != null && songsOf(favorites).size() == 1);
        assertEquals("v01", songsOf(favorites).get(0).getVideoId());
        assertFalse(menu.isShowing());

        tap(row(list, 1).findViewById(R.id.ll_more));
        // text_second opens CollectDialog with the user's lists; only favourites exists yet, so it
        // shows one row.
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_second));
        CollectDialog chooser = (CollectDialog) ShadowDialog.getLatestDialog();
        View lists = chooser.findViewById(R.id.collect_recycler);
        waitFor(() -> count(lists) == 1);
        tap(row(lists, 0)); // the favourites list
        // Tapping a list adds the song to it, and the row's count text then starts with the new
        // total, 2.
        waitFor(() -> songsOf(favorites).size() == 2 && text(row(lists, 0), R.id.text_item_count).startsWith("2"));

        tap(chooser.findViewById(R.id.add_collect));
        CreateCollectDialog create = (CreateCollectDialog) ShadowDialog.getLatestDialog();
        EditText name = create.findViewById(R.id.edit_collect_name);
        // Confirming an empty name sets the not_empty error on the field.
        tap(create.findViewById(R.id.text_confirm));
        assertEquals(playlist.getString(R.string.not_empty), name.getError().toString());
        // A name of 31 characters is refused as too long.
        name.setText("1234567890123456789012345678901");
        tap(create.findViewById(R.id.text_confirm));
        assertEquals(playlist.getString(R.string.excess_length), name.getError().toString());
        name.setText(favorites);
        tap(create.findViewById(R.id.text_confirm));
        // The check for an existing name answers asynchronously, so the test waits for the error,
        // and the dialog stays open.
        waitFor(() -> name.getError() != null);
        assertEquals(playlist.getString(R.string.collect_existed), name.getError().toString());
        assertTrue(create.isShowing());
        // Surrounding spaces are trimmed: the list is saved as Road Trip, and the second song,
        // v02, is in it.
        name.setText(" Road Trip ");
        tap(create.findViewById(R.id.text_confirm));
        waitFor(() -> !create.isShowing());
        assertEquals("v02", songsOf("Road Trip").get(0).getVideoId());
    }
}
