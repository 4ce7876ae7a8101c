package com.arialyy.aria.core.download;

/**
 * Stand-in for the Aria downloader's DownloadTarget (aria-core 3.x), not the library itself: one
 * URL to download into a file.
 */
public class DownloadTarget {

    private final String mUrl;
    private String mFilePath;

    DownloadTarget(String url) {
        mUrl = url;
    }

    public DownloadTarget setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    /** Downloads on a worker thread; see {@link DownloadTask}. */
    public void start() {
        DownloadTask task = new DownloadTask(mUrl, mFilePath);
        // Each call starts a new thread. Aria queues its tasks.
        new Thread(task::download, "aria-download").start();
    }
}
