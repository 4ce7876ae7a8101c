package es.claucookie.miniequalizerlibrary;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the mini equalizer library's EqualizerView (not the library itself): a row of three
 * bars that bounce up and down from the bottom while animating and rest at a third of their height
 * when stopped.
 */
public class EqualizerView extends LinearLayout {

    private static final int BAR_COLOR = 0xFFE53935;
    private static final float REST_SCALE = 0.3f;
    private static final long[] DURATIONS = {370, 460, 290};

    private final View[] mBars = new View[DURATIONS.length];
    private final ObjectAnimator[] mAnimators = new ObjectAnimator[DURATIONS.length];
    private boolean mAnimating;

    public EqualizerView(Context context) {
        this(context, null);
    }

    /**
     * Only the attrs that LinearLayout itself reads are used here. The library's view also reads
     * its own foregroundColor and animDuration attributes, while this stub always uses BAR_COLOR
     * and the fixed DURATIONS.
     */
    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int gap = Math.round(getResources().getDisplayMetrics().density);
        for (int i = 0; i < mBars.length; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(BAR_COLOR);
            bar.setScaleY(REST_SCALE);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = gap;
            lp.rightMargin = gap;
            addView(bar, lp);
            mBars[i] = bar;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (View bar : mBars) {
            bar.setPivotY(bar.getHeight());
        }
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void animateBars() {
        mAnimating = true;
        for (int i = 0; i < mBars.length; i++) {
            if (mAnimators[i] == null) {
                mAnimators[i] = ObjectAnimator.ofFloat(mBars[i], "scaleY", 0.2f, 1f, 0.5f, 0.9f, 0.2f);
                mAnimators[i].setDuration(DURATIONS[i] * 4);
                mAnimators[i].setRepeatCount(ValueAnimator.INFINITE);
            }
            mAnimators[i].start();
        }
    }

    public void stopBars() {
        mAnimating = false;
        for (int i = 0; i < mBars.length; i++) {
            if (mAnimators[i] != null) {
                mAnimators[i].cancel();
            }
            mBars[i].setScaleY(REST_SCALE);
        }
    }
}
