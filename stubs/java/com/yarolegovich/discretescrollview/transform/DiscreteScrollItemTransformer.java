package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for DiscreteScrollView's item transformer (not the library itself): called for every
 * shown item with its distance from the centre, in item sizes, from -1 to 1 (0 = centred).
 */
public interface DiscreteScrollItemTransformer {

    void transformItem(View item, float position);
}
