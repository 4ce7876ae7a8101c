package com.project.gugu.music.service.entity;

/**
 * Payload of the signed-in user's "my music" answer; no field of it is read.
 */
public class MinePlaylistModel {
}
