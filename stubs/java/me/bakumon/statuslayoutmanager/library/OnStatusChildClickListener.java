package me.bakumon.statuslayoutmanager.library;

import android.view.View;

/**
 * Stand-in for StatusLayoutManager's click listener (not the library itself): told when the
 * clickable view of the empty or error layout is clicked. onCustomerChildClick belongs to custom
 * status layouts, which this stand-in does not offer, so it is never called.
 */
public interface OnStatusChildClickListener {

    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}
