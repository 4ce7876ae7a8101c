/*
 * Covers what MainActivity reads on start: the playlist cache time from Remote Config, and the
 * checkVer node in the Realtime Database that decides whether an update dialog appears. Tests
 * write the version data first, start the activity with startMain, and find shown dialogs by type
 * through ShadowDialog. The forced-update cases serve an APK from a local HttpServer, or point at
 * a closed port. They then check the installer intent, the saved file and the progress dialog.
 * @Before grants storage permission so the download can write; @After clears the served cache time
 * and stops any server.
 */
package com.project.gugu.music.remote;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.project.gugu.music.AppTest;
import com.project.gugu.music.service.firebase.FireBaseHelper;
import com.project.gugu.music.service.presenter.NormalPlaylistPresenter;
import com.project.gugu.music.ui.activity.MainActivity;
import com.project.gugu.music.ui.dialog.ProgressDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What MainActivity's start reads remotely: the playlist cache time and the newest version, and the update download. */
public class UpdateTest extends AppTest {

    private HttpServer apkServer;
    /**
     * The download is expected at this path under external storage, and the tests compare or check
     * this file.
     */
    private final File apkFile = new File(Environment.getExternalStorageDirectory(), "Free Music/Free music.apk");

    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServing() {
        // Clearing the served value stops a cache time set in one test from reaching later tests.
        FirebaseRemoteConfig.setServedValue("cachetime", null);
        if (apkServer != null) {
            // stop(0) closes the server without waiting for open exchanges.
            apkServer.stop(0);
        }
    }

    @Test
    public void cacheTimeInHoursFromRemoteConfig() {
        FirebaseRemoteConfig.setServedValue("cachetime", "2");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // A served value of 2 hours becomes 2 × 3600 × 1000 = 7,200,000 ms.
        assertEquals(2 * 3600 * 1000L, NormalPlaylistPresenter.cacheTime);
    }

    @Test
    public void sameVersionShowsNoDialogAndLaterChangesAreNotHeard() {
        startMain();
        assertNull(sweetDialog());
        // The version is read once at start, so raising versionCode afterwards brings no dialog.
        checkVer().child("versionCode").setValue(2);
        idle();
        assertNull(sweetDialog());
    }

    @Test
    public void newerVersionOffersItsPage() {
        checkVer().child("versionCode").setValue(2);
        checkVer().child("version").setValue("2.0");
        MainActivity main = startMain();
        SweetAlertDialog dialog = sweetDialog();
        assertEquals(main.getString(R.string.found_new_version) + "(2.0)", dialog.getTitleText());
        // a device whose only browser is not the old stock one
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // With checkActivities on, starting an activity that no component resolves fails. The
        // browser and its https filter are registered so the VIEW intent resolves.
        shadowOf(app).checkActivities(true);
        confirm(dialog).performClick();
        assertEquals("https://updates.tunesapp.example/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndOpensTheInstaller() throws IOException {
        // A fixed Random seed makes the 100,000 bytes the same on every run, so the saved file can
        // be compared byte for byte.
        byte[] apk = new byte[100000];
        new Random(4).nextBytes(apk);
        // Port 0 lets the system pick a free loopback port, which is read back to build the
        // download URL.
        apkServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        apkServer.createContext("/free-music.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        apkServer.start();
        MainActivity main = startForced("http://127.0.0.1:" + apkServer.getAddress().getPort() + "/free-music.apk");
        // The download runs off the main thread, so the test waits until the installer intent has
        // been started.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through a FileProvider content URI, whose authority is checked
        // here.
        assertEquals("com.project.gugu.fileprovider", install.getData().getAuthority());
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        assertFalse(progressDialog().isShowing());
    }

    @Test
    public void downloadFromAnUnreachableUrlReportsNoCompletion() throws IOException {
        int port;
        // Binding to port 0 finds a free port, and closing the socket leaves nothing listening
        // there, so connecting to that port fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        MainActivity main = startForced("http://127.0.0.1:" + port + "/free-music.apk");
        // The wait ends once the progress dialog has appeared and the aria-download thread is
        // gone. Only then can a missing installer intent be asserted.
        waitFor(() -> progressDialog() != null && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().equals("aria-download")));
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(apkFile.exists());
    }

    /** Starts MainActivity with a forced update of the app's own version and taps "Download". */
    private MainActivity startForced(String downloadUrl) {
        // The app's own version is kept, so only forceUpdate brings up the dialog. A forced update
        // offers "Download" in place of a page link.
        checkVer().child("forceUpdate").setValue(true);
        checkVer().child("downloadUrl").setValue(downloadUrl);
        MainActivity main = startMain();
        SweetAlertDialog dialog = sweetDialog();
        assertEquals("Download", dialog.getConfirmText());
        confirm(dialog).performClick();
        return main;
    }

    private static DatabaseReference checkVer() {
        return FireBaseHelper.getReference().child("public/com-yaya-musicfm/checkVer");
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private View confirm(Dialog dialog) {
        // The dialog library's confirm button id is looked up by name in the app's resources.
        return dialog.findViewById(app.getResources().getIdentifier("confirm_button", "id", app.getPackageName()));
    }

    private static SweetAlertDialog sweetDialog() {
        return (SweetAlertDialog) shown(SweetAlertDialog.class);
    }

    private static ProgressDialog progressDialog() {
        return (ProgressDialog) shown(ProgressDialog.class);
    }

    /**
     * Returns the first shown dialog of the given type, or null when none was shown.
     */
    private static Dialog shown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                return dialog;
            }
        }
        return null;
    }
}
