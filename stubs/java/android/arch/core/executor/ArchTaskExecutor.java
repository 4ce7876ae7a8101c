/*
 * Stand-in for android.arch.core:runtime's ArchTaskExecutor (not served by Maven Central): the members that
 * Room 1.1.1 calls, a disk-IO thread pool and a main-thread check.
 */
package android.arch.core.executor;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lacks the real class's setDelegate.
 */
public class ArchTaskExecutor {

    private static final ArchTaskExecutor sInstance = new ArchTaskExecutor();
    private final ExecutorService mDiskIO = Executors.newFixedThreadPool(2);

    public static ArchTaskExecutor getInstance() {
        return sInstance;
    }

    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
