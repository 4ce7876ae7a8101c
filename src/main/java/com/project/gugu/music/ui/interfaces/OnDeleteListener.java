/*
 * Callback for deleting a row; SearchFragment's history list passes the row's index.
 */
package com.project.gugu.music.ui.interfaces;

public interface OnDeleteListener {
    void onDelete(int position);
}
