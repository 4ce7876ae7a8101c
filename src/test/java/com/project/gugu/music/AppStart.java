package com.project.gugu.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import tubevideo.freemusic.player.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, against the stand-in server and the database seed: MainActivity
 * from the manifest's launcher entry, the main looper run until Home shows the server's data; then
 * prints what the screen shows and saves a screenshot to target/screenshot.png.
 * Run it with the command in the README; the test command does not run it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // Null when the manifest has no launcher entry, and then the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The data comes in on network and database threads. waitFor fails the test if no rows
        // show within 15 seconds.
        waitFor(() -> {
            RecyclerView hotSongs = screen.findViewById(R.id.recycler_view);
            return hotSongs != null && hotSongs.getAdapter() != null && hotSongs.getAdapter().getItemCount() > 0;
        });
        for (int i = 0; i < 40; i++) { // frames, and the images arriving
            // Each round advances the main looper by 50 ms of scheduled time. The real 25 ms sleep
            // lets image-loading threads progress, giving 2 s of looper time for 1 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        print(screen, "");
        // NATIVE graphics mode is needed for the drawing to produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        // Throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view with no part on screen, such as a scrolled-off row, is skipped together with
        // everything inside it.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) { // off the screen
            return;
        }
        // Empty texts are skipped. Each level of nesting adds two spaces of indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
