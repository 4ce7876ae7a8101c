package com.project.gugu.music.service.entity;

/**
 * A user's collect data as mirrored in Firebase under user_playlist/&lt;uid&gt;. The app writes and
 * reads it whole and uses none of its fields, so it has none.
 */
public class UserPlaylistModel {
}
