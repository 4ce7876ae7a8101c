package com.arialyy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Aria downloader's annotations (aria 3.x), not the library itself: they mark
 * the methods that a checked-in "&lt;class&gt;$$DownloadListenerProxy" calls.
 */
public @interface Download {

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskStart {
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskResume {
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskRunning {
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.CLASS)
    @interface onTaskComplete {
    }
}
