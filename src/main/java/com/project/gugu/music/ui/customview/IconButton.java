/*
 * Text view that acts as a toggle: full opacity while selected and 0.4 otherwise. setColor
 * recolours the text and the compound icons together.
 */
package com.project.gugu.music.ui.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Toggle button with a label and optional compound icons. setColor tints both; the button is
 * dimmed while not selected.
 */
public class IconButton extends TextView {
    private static final float UNSELECTED_ALPHA = 0.4f;

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setAlpha(isSelected() ? 1f : UNSELECTED_ALPHA);
    }

    public void setColor(int color) {
        setTextColor(color);
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // mutate keeps the tint off other views that share the same drawable. Icons set
                // after this call stay untinted.
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : UNSELECTED_ALPHA);
    }
}
