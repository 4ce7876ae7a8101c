package com.project.gugu.music;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.ui.service.WindowPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.server.MusicServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test in the app as it starts: MyApplication from the manifest, the stand-in server
 * (music.server) and the Realtime Database seed, and the player service bound as the app binds it.
 * Singletons are cleared after each test so the next one starts like a fresh app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server serves every test in the JVM run. Port 0 lets the system pick a free
     * port.
     */
    public static final MusicServer SERVER = startServer();

    protected MyApplication app;
    protected WindowPlayerService service;

    private static MusicServer startServer() {
        try {
            MusicServer server = MusicServer.start(0);
            // The app reads the server address from this property.
            System.setProperty("music.server", server.baseUrl());
            return server;
        } catch (IOException e) {
            // A server that cannot start fails class initialisation, and with it every test.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void bindPlayerService() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The service is built directly and its binder registered, so that bindService from the
        // app connects to this instance.
        service = Robolectric.buildService(WindowPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WindowPlayerService.class),
                service.onBind(new Intent(app, WindowPlayerService.class)));
        idle();
        if (app.getBinder() == null) { // the app bound as it started, before the service was registered
            // Found by field name, so renaming the app's connection field breaks this.
            Field connection = MyApplication.class.getDeclaredField("mConnection");
            connection.setAccessible(true);
            app.bindService(new Intent(app, WindowPlayerService.class), (ServiceConnection) connection.get(app), 0);
            idle();
        }
    }

    @After
    public void clearSingletons() throws Exception {
        // Main-thread work still pending runs first, while the singletons it may use still exist.
        idle();
        clear("com.project.gugu.music.service.RetrofitHelper", "instance");
        Field database = com.project.gugu.music.service.database.AppDatabase.class.getDeclaredField("sInstance");
        database.setAccessible(true);
        // A worker thread still opening the database and close() can wait on each other: close
        // on a thread of its own, and go on after five seconds.
        if (database.get(null) != null) {
            // The database is closed before its instance is cleared, so the next test opens a new
            // one.
            Thread close = new Thread(((com.project.gugu.music.service.database.AppDatabase) database.get(null))::close);
            // Daemon, so a close that never finishes does not keep the JVM alive. join returns
            // after 5 s either way.
            close.setDaemon(true);
            close.start();
            close.join(5000);
        }
        clear("com.project.gugu.music.service.database.AppDatabase", "sInstance");
        clear("com.project.gugu.music.service.ActivityContainer", "instance");
        clear("com.project.gugu.music.service.firebase.FireBaseHelper", "database");
        clear("com.project.gugu.music.service.firebase.FireBaseHelper", "mDatabase");
        clear("com.google.firebase.database.FirebaseDatabase", "sInstance");
        clear("com.google.firebase.remoteconfig.FirebaseRemoteConfig", "sInstance");
        clear("com.google.firebase.analytics.FirebaseAnalytics", "sInstance");
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        // Reset to 24 hours in ms (86,400,000), because a test may shorten it.
        com.project.gugu.music.service.presenter.NormalPlaylistPresenter.cacheTime = 24 * 60 * 60 * 1000;
    }

    private static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        // Works only on static fields. A missing class or field throws and fails the @After.
        f.set(null, null);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while network and database threads work. */
    public static void waitFor(Callable<Boolean> condition) {
        // Wall-clock limit of 15 s. Each round runs the main looper and then sleeps 20 ms, so
        // other threads can deliver.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test at once instead of being
            // retried.
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }
}
