package com.project.gugu.music.data;

import com.project.gugu.music.AppTest;
import com.project.gugu.music.service.RetrofitHelper;

import org.junit.After;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * A test of the data layer against the stand-in server, which it can take away: offline() points
 * the app's client at a closed port, so any request made after it fails.
 */
public abstract class ServerTest extends AppTest {

    /** Presenters made after this call send their requests to a closed port. */
    protected void offline() throws Exception {
        int port;
        // Port 0 lets the system pick a free loopback port. Closing the socket at once leaves that
        // port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        serve("http://127.0.0.1:" + port);
    }

    /** Presenters made after this call send their requests to the given server. */
    protected void serve(String server) throws Exception {
        System.setProperty("music.server", server);
        // RetrofitHelper keeps its client in the static field instance. Clearing it lets the next
        // presenter build a client for the new music.server value.
        Field instance = RetrofitHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void restoreServer() {
        // Points music.server back at the shared server for the following tests.
        System.setProperty("music.server", SERVER.baseUrl());
    }
}
