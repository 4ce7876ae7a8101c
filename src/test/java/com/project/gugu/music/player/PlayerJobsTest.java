/*
 * Drives whole user journeys through the running player with Robolectric. Journeys include tapping
 * songs in a playlist, history, search and a collection, the full window's controls, play modes at
 * track end, the bottom bar, the full-screen activity, the notification, and leaving or stopping
 * the app. Each test starts playback with play or a row tap on a screen opened through the
 * PlayerBase helpers. It then reads the outcome back through the shared service binder (queue,
 * current index, video state), the window views, toasts and started intents. run and until advance
 * the scheduler, so later checks depend on the earlier steps having settled.
 */
package com.project.gugu.music.player;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.project.gugu.music.service.database.AppDatabase;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;
import com.project.gugu.music.ui.activity.FullScreenPlayerActivity;
import com.project.gugu.music.ui.activity.MainActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.fragment.CheckMoreVideoFragment;
import com.project.gugu.music.ui.service.WindowPlayerService;
import com.project.gugu.music.utils.PreferencesUtils;
import com.rey.material.widget.Slider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a player job, as the app wires it (issue 7). */
public class PlayerJobsTest extends PlayerBase {

    @Test
    public void tapInPlaylistPlaysItRecordsHistoryAndMarksTheRow() throws Exception {
        // play(2) taps the third row of an eight-song playlist. The queue holds v41, v42, v43 in
        // that order, so index 2 is v43.
        PlaylistActivity activity = play(2);
        assertEquals(8, binder().getPlaylist().size());
        assertEquals("v43", nowPlaying());
        assertEquals(str(R.string.player_playing), toast());
        assertEquals(binder().getPlaylist().get(2).getTitle(), text(full(), R.id.text_title));
        RecyclerView songs = activity.findViewById(R.id.recycler_view);
        // The equalizer on the playing row appears only after the adapter refreshes, so the
        // scheduler is advanced before the rows are checked.
        run(100);
        assertEquals(View.VISIBLE, row(songs, 2).itemView.findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.INVISIBLE, row(songs, 1).itemView.findViewById(R.id.equalizer_view).getVisibility());

        // History holds the play; tapping it there plays it again.
        Fragment history = fragmentOf(common(10, null, null));
        // A history tap replaces the queue with that one song, which is why the queue size drops
        // from 8 to 1.
        row(list(history), 0).itemView.performClick();
        assertPlaying("v43");
        assertEquals(1, binder().getPlaylist().size());

        // A keyword video result is added after the current song and played.
        Activity search = common(4, "singerName", "Morning Light");
        // Search results fill child fragments asynchronously; the video list is only usable once
        // both child fragments exist, and the first of them is the video list.
        until(() -> fragmentOf(search).getChildFragmentManager().getFragments().size() == 2);
        Fragment videos = fragmentOf(search).getChildFragmentManager().getFragments().get(0);
        assertTrue(videos instanceof CheckMoreVideoFragment);
        // With the queue holding only v43, the tapped result v01 is inserted after it. It lands at
        // index 1 and v43 stays at index 0.
        row(list(videos), 0).itemView.performClick();
        assertPlaying("v01");
        assertEquals(1, binder().getCurrentIndex());
        assertEquals("v43", binder().getPlaylist().get(0).getVideoId());

        // A tap plays though a later song, not yet shown, came without thumbnails (v20, deleted).
        Intent top = new Intent(app, PlaylistActivity.class).putExtra("playlistId", "PLsiTop40");
        // The playlist is built from the intent's playlistId. Row 1 is tapped at once, before
        // later pages show, and the whole 25-song list is still queued.
        row(Robolectric.buildActivity(PlaylistActivity.class, top).setup().get().findViewById(R.id.recycler_view), 1).itemView.performClick();
        assertPlaying("v02");
        assertEquals(25, binder().getPlaylist().size());
    }

    @Test
    public void withoutOverlayPermissionTapAsksAndGrantedSongPlays() {
        // This test never grants the overlay permission first, so the tap cannot open the floating
        // window.
        ActivityController<PlaylistActivity> controller = playlist();
        row(controller.get().findViewById(R.id.recycler_view), 1).itemView.performClick();
        // Instead of playing, the tap sends the user to the overlay settings screen, and the video
        // state stays -1 (unstarted).
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals(-1, binder().getVideoState());

        grantOverlay();
        // The pause/resume cycle re-runs the activity's resume path. With the permission now
        // granted, that path starts the song the user tapped, row 1 (v42).
        controller.pause().resume();
        assertPlaying("v42");
    }

    @Test
    public void fullWindowControls() throws Exception {
        play(0);
        View w = full();
        assertEquals(binder().getPlaylist().get(0).getChannelTitle(), text(w, R.id.text_channel_title));
        // The default test duration shows as 3:00, which the slider check below relies on.
        assertEquals("3:00", text(w, R.id.video_duration));

        w.findViewById(R.id.img_play_pause).performClick();
        assertEquals(str(R.string.player_stop), toast());
        run(100);
        // State 2 is paused; the toast comes first and the state is reported after the player's
        // callback has run.
        assertEquals(2, binder().getVideoState());
        w.findViewById(R.id.img_play_pause).performClick();
        assertEquals(str(R.string.player_playing), toast());
        waitPlaying();

        w.findViewById(R.id.img_next).performClick();
        assertEquals(str(R.string.player_next), toast());
        assertPlaying("v42");
        assertEquals(binder().getPlaylist().get(1).getTitle(), text(w, R.id.text_title));
        w.findViewById(R.id.img_last).performClick();
        assertEquals(str(R.string.player_previous), toast());
        // Previous goes back from v42 at index 1 to v41 at index 0.
        assertPlaying("v41");

        // A tap at the middle of the slider seeks to 1:30; save-data reloads there.
        Slider slider = w.findViewById(R.id.slider);
        // Half of a 3:00 track is 90 s, so a tap at the slider's midpoint seeks to 1:30. Two more
        // seconds of playback then show 1:32.
        tap(slider, slider.getWidth() / 2f);
        run(100);
        assertEquals("1:30", text(w, R.id.video_current_time));
        run(2000);
        assertEquals("1:32", text(w, R.id.video_current_time));
        // Turning save-data on stores the flag and reloads the video at the current position. It
        // ends playing (state 1) at a time still within 1:3x.
        w.findViewById(R.id.btn_data).performClick();
        assertTrue(PreferencesUtils.getBoolean(app, "save_data", false));
        run(1000);
        assertEquals(1, binder().getVideoState());
        assertTrue(text(w, R.id.video_current_time).startsWith("1:3"));

        // Home opens the app.
        w.findViewById(R.id.img_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Add to a collection: CollectDialog makes one and puts the song in it.
        w.findViewById(R.id.img_add).performClick();
        // The collect dialog is not reachable through views, so it is read from the window's
        // private fields by reflection.
        Dialog dialog = get(get(service, "fullWindowPlayerView"), "dialog");
        dialog.findViewById(R.id.add_collect).performClick();
        run(50);
        // The create-name dialog is a second dialog held by the collect dialog. It exists only
        // after the add_collect click has been processed.
        Dialog create = get(dialog, "dialog");
        ((EditText) create.findViewById(R.id.edit_collect_name)).setText("Road trip");
        create.findViewById(R.id.text_confirm).performClick();
        until(() -> !create.isShowing());
        // Reopening the dialog reloads its list: one entry that was already there plus the new one
        // at index 1.
        w.findViewById(R.id.img_add).performClick();
        List<CreatedCollectlistEntity> lists = get(dialog, "mDatas");
        until(() -> lists.size() == 2 && "Road trip".equals(lists.get(1).getTitle()));
        row(get(dialog, "mRecyclerView"), 1).itemView.performClick();
        // The id is read only after the until above has seen the row, so it is the stored id of
        // the new collection.
        long roadTrip = lists.get(1).getId();
        until(() -> AppDatabase.getInstance(app).collectListItemDao().countVideo(roadTrip, "v41") == 1);
        // Opening the collection by that id and tapping its only song plays it as a queue of one.
        row(list(fragmentOf(common(6, "collectId", roadTrip))), 0).itemView.performClick();
        assertPlaying("v41");
        assertEquals(1, binder().getPlaylist().size());

        // Like puts the song in Favorites, unlike takes it out.
        w.findViewById(R.id.img_like).performClick();
        assertEquals(str(R.string.player_add_fav), toast());
        until(() -> liked(w));
        Fragment favorites = fragmentOf(common(9, null, null));
        List<?> favoriteSongs = get(favorites, "mDatas");
        until(() -> favoriteSongs.size() == 1);
        w.findViewById(R.id.img_like).performClick();
        assertEquals(str(R.string.player_remove_fav), toast());
        // With no favorites left, the fragment swaps to its empty layout, which has no
        // recycler_view, so a null lookup marks the list as empty.
        until(() -> !liked(w) && favorites.getView().findViewById(R.id.recycler_view) == null); // empty layout

        // Minimise shows the bottom bar; full screen opens FullScreenPlayerActivity with its window.
        until(() -> get(service, "isFullWindowExist")); // the window has finished appearing
        w.findViewById(R.id.img_close).performClick();
        run(500);
        // Closing the full window replaces it with the bottom bar, which shows the same title.
        assertTrue(binder().isBottomWindowExist());
        assertEquals(text(w, R.id.text_title), text(bottom(), R.id.text_title));
        bottom().performClick();
        run(500);
        // full() is looked up again because tapping the bottom bar brings the full window back.
        full().findViewById(R.id.img_full_screen).performClick();
        run(500);
        assertEquals(FullScreenPlayerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The service flags the full-screen window as existing once the activity has been
        // launched.
        assertTrue((Boolean) get(service, "isFullScreenWindowExist"));
    }

    /**
     * Sends a tap at horizontal offset x and the view's vertical centre: a DOWN and an UP 50 ms
     * apart that share one down time, so the view treats them as one gesture.
     */
    private static void tap(View view, float x) {
        long t = System.currentTimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void trackEndFollowsPlayModeThatTheButtonCycles() throws Exception {
        // Each video lasts 2 s from here on, so run(2100) always passes the end of the current
        // track.
        YouTubePlayer.setDefaultDuration(2f);
        play(0);
        // Mode 2 is list loop. After one track ends, index 0 (v41) moves on to v42.
        assertEquals(2, PreferencesUtils.getInt(app, "playModel", -1)); // list loop from the start
        run(2100);
        assertPlaying("v42");

        View mode = full().findViewById(R.id.img_play_model);
        mode.performClick();
        assertEquals(str(R.string.player_shuffle), toast());
        // In shuffle (mode 3), six track ends are sampled. Each records the index step; more than
        // one distinct step shows the order is not plain next. A single distinct step could come
        // up by chance, but is not expected.
        assertEquals(3, PreferencesUtils.getInt(app, "playModel", -1));
        Set<Integer> jumps = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            int before = binder().getCurrentIndex();
            run(2100);
            waitPlaying();
            jumps.add(binder().getCurrentIndex() - before);
        }
        assertTrue(jumps.size() > 1); // not always the next one

        mode.performClick();
        assertEquals(str(R.string.player_single_loop), toast());
        String song = nowPlaying();
        // In single loop, the ended song plays again instead of advancing.
        run(2100);
        assertPlaying(song);
        mode.performClick();
        assertEquals(str(R.string.player_playlist_repeat), toast());
        // The button cycles list loop, shuffle, single loop, then back to list loop (2).
        assertEquals(2, PreferencesUtils.getInt(app, "playModel", -1));
    }

    @Test
    public void bottomBarAndFullScreenWindow() throws Exception {
        play(0);
        full().findViewById(R.id.img_close).performClick();
        run(500);
        View bar = bottom();
        assertEquals(binder().getPlaylist().get(0).getTitle(), text(bar, R.id.text_title));
        bar.findViewById(R.id.img_play_pause).performClick();
        run(100);
        assertEquals(2, binder().getVideoState());
        bar.findViewById(R.id.img_play_pause).performClick();
        waitPlaying();
        // Tapping the bar swaps back to the full window and removes the bar.
        bar.performClick();
        run(500);
        assertFalse(binder().isBottomWindowExist());
        assertTrue((Boolean) get(service, "isFullWindowExist"));

        full().findViewById(R.id.img_full_screen).performClick();
        run(500);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The full-screen activity is built from the intent the service started, so its window is
        // attached like on a device.
        Activity fullScreen = Robolectric.buildActivity(FullScreenPlayerActivity.class, opened).setup().get();
        // The full-screen window's root view is private, so it is reached by reflection through
        // the service.
        View screen = get(get(service, "fullScreenWindowPlayerView"), "mParentView");
        assertEquals(binder().getPlaylist().get(0).getTitle(), text(screen, R.id.text_title));
        screen.findViewById(R.id.img_play_pause).performClick();
        run(100);
        assertEquals(2, binder().getVideoState());
        screen.findViewById(R.id.img_next).performClick();
        assertPlaying("v42");
        // Closing full screen finishes the activity and brings the bottom bar back, not the full
        // window.
        screen.findViewById(R.id.img_close).performClick();
        run(500);
        assertTrue(fullScreen.isFinishing());
        assertTrue(binder().isBottomWindowExist());
    }

    @Test
    public void notificationShowsTrackAndItsButtonsWork() throws Exception {
        play(0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // RemoteViews cannot be clicked as they are, so the posted layout is inflated into real
        // views whose click handlers send the notification's pending intents.
        View n = shadowOf(nm).getNotification(0x101).contentView.apply(app, new FrameLayout(app));
        assertEquals(binder().getPlaylist().get(0).getTitle(), text(n, R.id.text_title));
        // A channel at IMPORTANCE_NONE would hide the notification, so the check fails if the
        // channel is blocked.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, // blocked
                nm.getNotificationChannel(WindowPlayerService.CHANNEL_ID).getImportance());

        n.findViewById(R.id.widget_play).performClick();
        run(100);
        assertEquals(2, binder().getVideoState());
        // After the pause, the notification's layout is inflated again, so the next click uses the
        // notification as it is posted now.
        n = shadowOf(nm).getNotification(0x101).contentView.apply(app, new FrameLayout(app));
        n.findViewById(R.id.widget_play).performClick();
        waitPlaying();

        n.findViewById(R.id.notice).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Close pauses playback (state 2) and cancels the notification.
        n.findViewById(R.id.widget_close).performClick();
        run(100);
        assertEquals(2, binder().getVideoState());
        assertNull(shadowOf(nm).getNotification(0x101));
    }

    @Test
    public void leavingKeepsThePlayerAndStoppingUnbinds() throws Exception {
        play(0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The system-dialogs broadcast with reason homekey is how the app learns Home was pressed,
        // so it marks the main activity as no longer in front.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        run(50);
        assertFalse(app.isMainActivity());
        main.get().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the exit dialog finishes MainActivity. Three seconds later the service is
        // still playing (state 1).
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run(50);
        assertTrue(main.get().isFinishing());
        run(3000);
        assertEquals(1, binder().getVideoState());

        // stopService unbinds, so the helper's binder is null, and the service's stop is recorded
        // by the shadow application.
        binder().stopService();
        assertNull(binder());
        assertEquals(WindowPlayerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
