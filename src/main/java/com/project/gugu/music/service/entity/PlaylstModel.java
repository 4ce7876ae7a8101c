package com.project.gugu.music.service.entity;

/**
 * Home playlists answer of the CDN host; no field of it is read.
 */
public class PlaylstModel {
}
