/*
 * Makes the view square: ImageView measures as usual, and then the measured height is replaced
 * with the measured width.
 */
package com.project.gugu.music.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height always equals its width.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width wins, so a measured 200x300 becomes 200x200 whatever height limit the parent gave.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
