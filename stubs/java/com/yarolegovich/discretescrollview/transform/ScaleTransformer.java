package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for DiscreteScrollView's ScaleTransformer (not the library itself): the centred item is
 * full size, and items shrink linearly with their distance from the centre down to the minimum
 * scale one item away.
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private float mMinScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        float scale = 1f - (1f - mMinScale) * Math.abs(position);
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer mTransformer = new ScaleTransformer();

        public Builder setMinScale(float minScale) {
            mTransformer.mMinScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return mTransformer;
        }
    }
}
