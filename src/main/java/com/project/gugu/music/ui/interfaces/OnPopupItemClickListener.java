/*
 * Callback pair for a popup offering two items, with one method for each item.
 */
package com.project.gugu.music.ui.interfaces;

public interface OnPopupItemClickListener {
    void onFirstItemClick();

    void onSecondItemClick();
}
