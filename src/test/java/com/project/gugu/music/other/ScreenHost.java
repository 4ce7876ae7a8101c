package com.project.gugu.music.other;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.project.gugu.music.AppTest;
import com.project.gugu.music.service.firebase.FireBaseHelper;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.service.WindowPlayerService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.concurrent.Callable;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shows a screen that no tab opens in the app's one-fragment host, CommonActivity, as a tab or
 * intent would; the main looper's clock is moved on where frames and players need time.
 */
abstract class ScreenHost extends AppTest {

    protected CommonActivity host;

    @Before
    public void grantOverlay() {
        // Granted before every test, before any screen is built.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Adds the fragment to the host's container; nothing the fragment posted has run yet. */
    protected <F extends Fragment> F host(F fragment) {
        // Each call builds a new activity and replaces the host field.
        host = Robolectric.buildActivity(CommonActivity.class, new Intent(app, CommonActivity.class)).setup().get();
        // commitNow adds the fragment at once, so getView() is set when this returns.
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        return fragment;
    }

    /** Id of the video the player plays, or null. */
    protected String playing() {
        WindowPlayerService.MyBinder binder = app.getBinder();
        // Null also for any state but 1, so waiting on playing() waits for real playback, not just
        // a loaded playlist.
        return binder.getPlaylist().isEmpty() || binder.getVideoState() != 1 ? null
                : binder.getPlaylist().get(binder.getCurrentIndex()).getVideoId();
    }

    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Moves the clock on in frames until the condition holds, while worker threads work. */
    static void until(Callable<Boolean> condition) {
        try {
            // At most 300 rounds of 50 ms moves the looper clock 15 s. The 10 ms sleeps give
            // worker threads real time. An exception in the condition fails the test as an
            // AssertionError.
            for (int i = 0; i < 300; i++) {
                run(50);
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    /** The shown view whose text is exactly the given one, or null. */
    static TextView text(View root, String text) {
        // contentEquals compares characters, so styled text matches as well as plain text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Value at a path of the Realtime Database stand-in. */
    static Object firebase(String path) {
        DatabaseReference ref = FireBaseHelper.getReference();
        for (String key : path.split("/")) {
            ref = ref.child(key);
        }
        // The array lets the listener hand the value out. idle() delivers it; the result is null
        // if nothing was delivered or the path holds no value.
        Object[] value = new Object[1];
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }
}
