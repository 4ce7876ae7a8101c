/*
 * Shows a menu sheet at the bottom of the screen with a white container. The constructor strips
 * the dialog frame, pins the window to the bottom and makes it full width. inflateMenu turns each
 * visible item of a menu resource into a tappable text row with its icon. A tap closes the sheet
 * and hands the item to the listener. orientation and inflateMenu return the dialog for chaining.
 */
package com.project.gugu.music.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu sheet at the bottom of the screen, built from a menu resource.
 */
public class BottomDialog extends Dialog {
    private final LinearLayout mContainer;

    public BottomDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, which throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);
        setContentView(mContainer);
        Window window = getWindow();
        // A transparent window background drops the default dialog frame and insets, so the white
        // container spans the screen width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // The width is set after the content so the window keeps full width instead of wrapping
        // the rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lays the items out horizontally (0) or vertically (1).
     */
    public BottomDialog orientation(int orientation) {
        // 0 and 1 are LinearLayout.HORIZONTAL and VERTICAL.
        mContainer.setOrientation(orientation);
        return this;
    }

    /**
     * Adds one row per visible item of the menu. A tap closes the sheet and passes the item on.
     */
    public BottomDialog inflateMenu(int menuRes, final OnItemSelectedListener listener) {
        // MenuBuilder gives a Menu object that needs no toolbar or activity to inflate into.
        Menu menu = new MenuBuilder(getContext());
        new MenuInflater(getContext()).inflate(menuRes, menu);
        // Converts 16 dp to pixels for both the row padding and the gap between icon and text.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // Hidden items are skipped, so a row's position can differ from its item's index in
            // the menu.
            if (!item.isVisible()) {
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setText(item.getTitle());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(padding, padding, padding, padding);
            textView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            textView.setCompoundDrawablePadding(padding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is already closing when the listener runs. A null listener still
                    // closes it.
                    dismiss();
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            });
            // Weight 1 makes the rows share the width equally when the orientation is horizontal.
            mContainer.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Calling inflateMenu again appends more rows after the existing ones.
        return this;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem item);
    }
}
