package com.project.gugu.music.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.project.gugu.music.AppTest;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.CurrentPlayListModel;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.service.WindowPlayerService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the player tests: the app's screens play through MyApplication's binder, and the
 * stand-in player's state reports (on the main looper) drive WindowPlayerService.
 */
public abstract class PlayerBase extends AppTest {

    /**
     * Frames (window animations, the equalizer's endless bars) run only as run() moves the clock,
     * so the player's clock moves only as far as a test says.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void restoreDuration() {
        // Tests may change the default duration, so it goes back to 180 after each one and does
        // not carry into the next test.
        YouTubePlayer.setDefaultDuration(180f);
    }

    static WindowPlayerService.MyBinder binder() {
        return MyApplication.getInstance().getBinder();
    }

    /**
     * Walks up from the object's own class, so a field in a subclass hides one of the same name
     * higher up. Throws NoSuchFieldException if no class declares it.
     */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Lets the player clock and the window animations run for the given time, in steps, as
     * idleFor runs a task posted meanwhile only when its time is within the step.
     */
    static void run(long millis) {
        // Steps of at most 10 ms, the last one shorter: run(25) idles 10, 10 and 5 ms.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - t)));
        }
    }

    static void grantOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    static String nowPlaying() {
        List<CurrentPlayListModel> list = binder().getPlaylist();
        // Assumes a non-empty playlist and does not look at the play state.
        return list.get(binder().getCurrentIndex()).getVideoId();
    }

    /** Waits as waitFor does, with the frames running (a layout holds back the main looper's tasks). */
    static void until(Callable<Boolean> condition) {
        // Each attempt first moves the clock 15 ms, so the condition is tested on the frames that
        // have run.
        waitFor(() -> {
            run(15);
            return condition.call();
        });
    }

    static void waitPlaying() {
        // State 1 is the state taken here as playing.
        until(() -> binder().getVideoState() == 1);
        run(300); // window animations
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String str(int res) {
        return app.getString(res);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the floating full player window. */
    View full() throws Exception {
        return get(get(service, "fullWindowPlayerView"), "mPlayerPopupLayout");
    }

    View bottom() throws Exception {
        return get(get(service, "bottomWindowPlayer"), "mParentView");
    }

    /**
     * Liked means the like icon has exactly the pink_dark SRC_ATOP filter; any other filter, or
     * none, reads as not liked.
     */
    static boolean liked(View window) {
        return new PorterDuffColorFilter(window.getResources().getColor(R.color.pink_dark), PorterDuff.Mode.SRC_ATOP)
                .equals(((ImageView) window.findViewById(R.id.img_like)).getColorFilter());
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Waits until the adapter has the position, then scrolls it into view so a holder is bound
        // for it.
        until(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                return false;
            }
            list.scrollToPosition(position);
            run(20);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Opens the playlist screen as the app does and waits for its songs (8 of them). */
    ActivityController<PlaylistActivity> playlist() {
        Intent intent = new Intent(app, PlaylistActivity.class)
                .putExtra("playlistId", "PLsiNew01").putExtra("title", "New This Week");
        ActivityController<PlaylistActivity> c = Robolectric.buildActivity(PlaylistActivity.class, intent).setup();
        // Row 7 is the eighth song, so all 8 have loaded.
        row(c.get().findViewById(R.id.recycler_view), 7);
        return c;
    }

    /** Opens the playlist and taps its song at the position; it plays in the full window. */
    PlaylistActivity play(int position) {
        // Granted before the screen opens, because the tapped song plays in a floating window.
        grantOverlay();
        PlaylistActivity activity = playlist().get();
        row(activity.findViewById(R.id.recycler_view), position).itemView.performClick();
        waitPlaying();
        return activity;
    }

    /** A screen of CommonActivity, opened with the fragmentType (and extras) the app uses. */
    Activity common(int fragmentType, String key, Object value) {
        Intent intent = new Intent(app, CommonActivity.class).putExtra("fragmentType", fragmentType);
        // Only String and Long values are added; any other type, Integer included, is dropped
        // without a word.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        }
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    /** The fragment's list, once its status layout shows it. */
    static RecyclerView list(Fragment fragment) {
        // The status layout swaps the list in, so it is looked up again after the wait rather than
        // held from before.
        until(() -> fragment.getView().findViewById(R.id.recycler_view) != null);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    static Fragment fragmentOf(Activity activity) {
        return ((CommonActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void assertPlaying(String videoId) {
        waitPlaying();
        assertEquals(videoId, nowPlaying());
    }
}
