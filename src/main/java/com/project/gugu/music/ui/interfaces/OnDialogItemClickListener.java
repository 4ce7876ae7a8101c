/*
 * Callback that reports the collectId of an entry chosen in a dialog.
 */
package com.project.gugu.music.ui.interfaces;

public interface OnDialogItemClickListener {
    void onItemClick(long collectId);
}
