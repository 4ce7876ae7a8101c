package com.arialyy.aria.core.scheduler;

/**
 * Stand-in for the Aria downloader's AbsSchedulerListener (aria-core 3.x), not the library
 * itself: the base of the "&lt;class&gt;$$DownloadListenerProxy" classes that pass a task's
 * events on to the registered object.
 */
public class AbsSchedulerListener<TASK, ENTITY> {

    public void setListener(Object obj) {
    }

    public void onTaskStart(TASK task) {
    }

    public void onTaskResume(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }
}
