/*
 * Forwards Aria download scheduler events for a DownloadTask to the MainActivity given to
 * setListener, calling its taskStart, taskRunning, taskResume or taskComplete. Each callback looks
 * up the event name in keyMapping. If a key set is found, only tasks whose key is in it are
 * forwarded; if none is found, every task is forwarded. setListener has to run before the first
 * event, because obj is used without a null check.
 */
package com.project.gugu.music.ui.activity;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MainActivity$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
  /**
   * Maps an event name such as "taskStart" to the task keys that event is limited to. An event
   * with no entry lets every task through, and an empty set blocks them all.
   */
  private Map<String, Set<String>> keyMapping = new HashMap<>();
  private MainActivity obj;

  public void setListener(Object callback) {
    obj = (MainActivity) callback;
  }

  public void onTaskStart(DownloadTask task) {
    Set<String> subKeys = keyMapping.get("taskStart");
    if (subKeys != null) {
      if (subKeys.contains(task.getKey())) {
        obj.taskStart(task);
      }
    } else {
      obj.taskStart(task);
    }
  }

  public void onTaskRunning(DownloadTask task) {
    Set<String> subKeys = keyMapping.get("taskRunning");
    if (subKeys != null) {
      if (subKeys.contains(task.getKey())) {
        obj.taskRunning(task);
      }
    } else {
      obj.taskRunning(task);
    }
  }

  public void onTaskResume(DownloadTask task) {
    Set<String> subKeys = keyMapping.get("taskResume");
    if (subKeys != null) {
      if (subKeys.contains(task.getKey())) {
        obj.taskResume(task);
      }
    } else {
      obj.taskResume(task);
    }
  }

  public void onTaskComplete(DownloadTask task) {
    Set<String> subKeys = keyMapping.get("taskComplete");
    if (subKeys != null) {
      if (subKeys.contains(task.getKey())) {
        obj.taskComplete(task);
      }
    } else {
      obj.taskComplete(task);
    }
  }
}
