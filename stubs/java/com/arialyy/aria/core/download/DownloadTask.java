/*
 * Downloads one URL on the calling thread, always from the first byte since the file is
 * overwritten, and posts start, percent and completion events to the main looper; unlike Aria, it
 * never resumes a partial file and reports no failure to the listeners.
 */
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Aria downloader's DownloadTask (aria-core 3.x), not the library itself: one
 * download over HttpURLConnection into a file. Start, each change of the percent and completion
 * are reported on the main looper to the registered listener proxies; a failed download is
 * logged and reports no completion. The task's key is its URL.
 */
public class DownloadTask {

    private static final String TAG = "DownloadTask";
    private static final int START = 0;
    private static final int RUNNING = 1;
    private static final int COMPLETE = 2;

    private final String mUrl;
    private final String mFilePath;
    private volatile int mPercent;

    DownloadTask(String url, String filePath) {
        mUrl = url;
        mFilePath = filePath;
    }

    public int getPercent() {
        return mPercent;
    }

    public String getDownloadPath() {
        return mFilePath;
    }

    public String getKey() {
        return mUrl;
    }

    void download() {
        report(START);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(mFilePath)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != mPercent) {
                        mPercent = percent;
                        report(RUNNING);
                    }
                }
            }
            mPercent = 100;
            report(COMPLETE);
        } catch (IOException e) {
            Log.e(TAG, "Download failed: " + mUrl, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void report(int event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AbsSchedulerListener<DownloadTask, AbsNormalEntity> listener : DownloadReceiver.listeners()) {
                if (event == START) {
                    listener.onTaskStart(this);
                } else if (event == RUNNING) {
                    listener.onTaskRunning(this);
                } else {
                    listener.onTaskComplete(this);
                }
            }
        });
    }
}
