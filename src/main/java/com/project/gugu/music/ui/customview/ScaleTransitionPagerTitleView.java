package com.project.gugu.music.ui.customview;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title for the FM tab strip: the selected title is full size in the selected colour, the
 * others are shrunk to MIN_SCALE in the normal colour, and both blend while the pager moves.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private static final float MIN_SCALE = 0.75f;

    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private int mNormalColor;
    private int mSelectedColor;
    private float mFraction;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = Math.round(10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // Starts unselected, in the normal colour at MIN_SCALE.
        setSelectionFraction(0f);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Reapplies the current fraction so a colour change shows at once.
        setSelectionFraction(mFraction);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        setSelectionFraction(mFraction);
    }

    @Override
    public void setSelectionFraction(float fraction) {
        mFraction = fraction;
        setTextColor((Integer) mEvaluator.evaluate(fraction, mNormalColor, mSelectedColor));
        // Fraction 0 gives 0.75, 0.5 gives 0.875, and 1 gives 1.0.
        float scale = MIN_SCALE + (1f - MIN_SCALE) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }
}
