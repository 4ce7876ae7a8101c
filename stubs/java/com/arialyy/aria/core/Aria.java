package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

/**
 * Stand-in for the Aria downloader (aria-core 3.x), not the library itself: a plain HTTP
 * downloader that reports to the listener proxies of registered objects.
 */
public class Aria {

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
