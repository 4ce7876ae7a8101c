package com.project.gugu.music.service.base;

/**
 * Marker type of the views that presenters report to.
 */
public interface BaseView {
}
