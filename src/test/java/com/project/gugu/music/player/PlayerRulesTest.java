package com.project.gugu.music.player;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The player's rules behind the jobs: play/pause by state, previous, the like state. */
public class PlayerRulesTest extends PlayerBase {

    /** Runs the main looper's tasks one at a time until the player reports the state. */
    private static void stepTo(int state) {
        for (int i = 0; i < 200 && binder().getVideoState() != state; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(state, binder().getVideoState());
    }

    @Test
    public void playOrPauseInEachReportedState() throws Exception {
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
        stepTo(-1); // unstarted: loads the current song
        binder().playOrPause();
        assertPlaying("v42");
        full().findViewById(R.id.img_next).performClick();
        stepTo(3); // buffering: no change
        binder().playOrPause();
        assertPlaying("v43");
        run(1000);
        assertEquals(1, binder().getVideoState());
    }

    @Test
    public void previousWrapsAndInShuffleGoesBackToTheLastTrack() throws Exception {
        play(0);
        View w = full();
        w.findViewById(R.id.img_last).performClick();
        assertPlaying("v48");

        w.findViewById(R.id.img_play_model).performClick(); // list loop -> shuffle
        w.findViewById(R.id.img_next).performClick();
        waitPlaying();
        w.findViewById(R.id.img_last).performClick();
        assertPlaying("v48");
    }

    @Test
    public void favouriteRemovedFromTheListTurnsTheLikeOff() throws Exception {
        play(0);
        View w = full();
        w.findViewById(R.id.img_like).performClick();
        until(() -> liked(w));

        Fragment favorites = fragmentOf(common(9, null, null));
        row(list(favorites), 0).itemView.findViewById(R.id.ll_more).performClick();
        PopupWindow menu = get(get(favorites, "mAdapter"), "popupWindow");
        menu.getContentView().findViewById(R.id.text_second).performClick(); // remove
        until(() -> !liked(w));
    }
}
