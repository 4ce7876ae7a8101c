/*
 * Draws a one-pixel translucent black line under each row. getItemOffsets reserves that pixel
 * below every row, and onDraw fills the reserved strip for each child currently laid out.
 */
package com.project.gugu.music.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One-pixel divider below every list row.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_HEIGHT = 1;
    private final Paint mPaint = new Paint();

    public MyItemDecoration() {
        // An alpha of 0x22 is 34 of 255, about 13 percent black.
        mPaint.setColor(Color.argb(0x22, 0, 0, 0));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserving the pixel below the row keeps the line off the next row's content.
        outRect.set(0, 0, 0, DIVIDER_HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A row whose bottom is at 120 gets a line from 120 to 121, exactly the reserved
            // strip. Rows are taken from the laid-out children only, so the line spans the list
            // width inside its padding.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + DIVIDER_HEIGHT, mPaint);
        }
    }
}
