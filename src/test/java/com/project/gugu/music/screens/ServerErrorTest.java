/*
 * Points the music.server system property at a loopback port that nothing listens on, then waits
 * for the error layout ll_error in each of the main screen's three fragments and in a playlist
 * screen, and restores the old property value at the end.
 */
package com.project.gugu.music.screens;

import android.content.Intent;
import android.view.View;

import com.project.gugu.music.ui.activity.MainActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.fragment.CategoryFragment;
import com.project.gugu.music.ui.fragment.DiscoveryFragment;
import com.project.gugu.music.ui.fragment.RecommendationsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.ServerSocket;

import tubevideo.freemusic.player.R;

/** The error layouts when the server cannot be reached. */
public class ServerErrorTest extends ScreenTest {

    @Test
    public void screensShowTheErrorLayout() throws Exception {
        String server = System.getProperty("music.server");
        int closedPort;
        // Binding to port 0 lets the system pick a free loopback port, and closing the socket at
        // the end of the try leaves that port with no listener, so nothing answers requests sent
        // to it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("music.server", "http://127.0.0.1:" + closedPort);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View home = fragment(main, DiscoveryFragment.class).getView();
            View genres = fragment(main, CategoryFragment.class).getView();
            View latest = fragment(main, RecommendationsFragment.class).getView();
            waitFor(() -> shown(home, R.id.ll_error) && shown(genres, R.id.ll_error) && shown(latest, R.id.ll_error));

            Intent intent = new Intent(app, PlaylistActivity.class).putExtra("playlistId", "PLsiTop40")
                    .putExtra("title", "Stand-in Top 40");
            PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
            waitFor(() -> shown(playlist.getWindow().getDecorView(), R.id.ll_error)); // after its retries
        } finally {
            // Runs even when a build or a wait fails, so later tests see the previous server
            // value.
            System.setProperty("music.server", server);
        }
    }
}
