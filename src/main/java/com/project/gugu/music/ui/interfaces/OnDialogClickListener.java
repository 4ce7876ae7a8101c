/*
 * Callback that receives the name confirmed in a dialog.
 */
package com.project.gugu.music.ui.interfaces;

public interface OnDialogClickListener {
    void onConfirm(String name);
}
