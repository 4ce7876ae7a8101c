package com.arialyy.aria.core.download;

import android.util.Log;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Aria downloader's DownloadReceiver (aria-core 3.x), not the library itself.
 * register() finds the class "&lt;class name&gt;$$DownloadListenerProxy" of the object, hands it the
 * object and keeps it (one per class name, the latest wins); every download reports to the kept
 * proxies.
 */
public class DownloadReceiver {

    private static final String TAG = "DownloadReceiver";
    private static final Map<String, AbsSchedulerListener<DownloadTask, AbsNormalEntity>> sListeners = new LinkedHashMap<>();

    private final Object mObj;

    public DownloadReceiver(Object obj) {
        mObj = obj;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        String name = mObj.getClass().getName();
        try {
            Class<?> proxyClass = Class.forName(name + "$$DownloadListenerProxy", true, mObj.getClass().getClassLoader());
            AbsSchedulerListener<DownloadTask, AbsNormalEntity> proxy =
                    (AbsSchedulerListener<DownloadTask, AbsNormalEntity>) proxyClass.getDeclaredConstructor().newInstance();
            proxy.setListener(mObj);
            synchronized (sListeners) {
                sListeners.put(name, proxy);
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "No download listener proxy for " + name, e);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    static List<AbsSchedulerListener<DownloadTask, AbsNormalEntity>> listeners() {
        synchronized (sListeners) {
            return new ArrayList<>(sListeners.values());
        }
    }
}
