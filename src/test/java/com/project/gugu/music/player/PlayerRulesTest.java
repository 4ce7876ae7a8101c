package com.project.gugu.music.player;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.ui.customview.window.FullWindowPlayerView;
import com.project.gugu.music.ui.customview.window.FullWindowPlayerViewOld;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's rules behind the jobs: play/pause by state, previous, the like state. */
public class PlayerRulesTest extends PlayerBase {

    /** Runs the main looper's tasks one at a time until the player reports the state. */
    private static void stepTo(int state) {
        // The 200-task cap makes a state that is never reached fail at the assert instead of
        // looping forever. Running one task at a time catches passing states, such as unstarted
        // and buffering, before later tasks move past them.
        for (int i = 0; i < 200 && binder().getVideoState() != state; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(state, binder().getVideoState());
    }

    @Test
    public void playOrPauseInEachReportedState() throws Exception {
        // With an empty queue, playOrPause leaves the player unstarted (-1).
        binder().playOrPause(); // nothing queued yet
        run(100);
        assertEquals(-1, binder().getVideoState());

        play(0);
        binder().playOrPause(); // playing: pauses
        run(100);
        assertEquals(2, binder().getVideoState());
        assertEquals(str(R.string.player_stop), toast());
        binder().playOrPause(); // paused: plays on
        assertPlaying("v41");
        assertEquals(str(R.string.player_playing), toast());

        binder().stopPlayer(); // stopped (5): loads the song again
        run(50);
        assertEquals(5, binder().getVideoState());
        binder().playOrPause();
        assertPlaying("v41");

        full().findViewById(R.id.img_next).performClick();
        // After next, the new song passes through unstarted (-1) before it loads.
        stepTo(-1); // unstarted: loads the current song
        binder().playOrPause();
        assertPlaying("v42");
        full().findViewById(R.id.img_next).performClick();
        // The call is made while buffering (3), and the song that was loading (v43) still goes on
        // to play.
        stepTo(3); // buffering: no change
        binder().playOrPause();
        assertPlaying("v43");
        run(1000);
        assertEquals(1, binder().getVideoState());

        // Play model -1 does not advance at the end, so the state stays ended (0) and playOrPause
        // replays v43.
        binder().setPlayModel(-1); // no repeat mode: the ended song stays at 0
        // 180 seconds is the full 3:00 length, so this seek ends the track.
        binder().videoSkipToSecond(180);
        until(() -> binder().getVideoState() == 0);
        binder().playOrPause();
        assertPlaying("v43");
    }

    @Test
    public void previousWrapsAndInShuffleGoesBackToTheLastTrack() throws Exception {
        play(0);
        View w = full();
        // Previous from index 0 wraps to the last of the 8 songs, index 7, which is v48.
        w.findViewById(R.id.img_last).performClick();
        assertPlaying("v48");

        w.findViewById(R.id.img_play_model).performClick(); // list loop -> shuffle
        w.findViewById(R.id.img_next).performClick();
        waitPlaying();
        // In shuffle, previous returns to the track played before the shuffled jump, v48, not to
        // index - 1.
        w.findViewById(R.id.img_last).performClick();
        assertPlaying("v48");

        // A track added to a shuffled FM queue starts a list without the queue's shuffle history.
        List<CurrentPlayListModel> songs = new ArrayList<>(binder().getPlaylist());
        binder().loadVideoFromFm(songs, 0);
        w.findViewById(R.id.img_next).performClick();
        waitPlaying();
        binder().addVideoToPlaylist(songs.get(1), true);
        // indexList is read by field name. Empty means the shuffle history was dropped when the
        // track was added.
        assertTrue(((List<?>) get(service, "indexList")).isEmpty());
    }

    @Test
    public void favouriteRemovedFromTheListTurnsTheLikeOff() throws Exception {
        play(0);
        View w = full();
        w.findViewById(R.id.img_like).performClick();
        until(() -> liked(w));
        // Windows built with the binder constructor look the like state up as the video info comes.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (int i = 0; i < 2; i++) {
            // Both window classes are built, and each one waits for the next state report to learn
            // the like state.
            View window = i == 0 ? new FullWindowPlayerView(service, wm, binder()) : new FullWindowPlayerViewOld(service, wm, binder());
            binder().playOrPause(); // its state report carries the info
            until(() -> get(window, "isExist"));
        }

        Fragment favorites = fragmentOf(common(9, null, null));
        row(list(favorites), 0).itemView.findViewById(R.id.ll_more).performClick();
        PopupWindow menu = get(get(favorites, "mAdapter"), "popupWindow");
        // text_second in the row's popup menu is the remove action.
        menu.getContentView().findViewById(R.id.text_second).performClick(); // remove
        until(() -> !liked(w));
    }
}
