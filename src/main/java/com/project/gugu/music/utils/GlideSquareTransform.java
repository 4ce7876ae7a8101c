/*
 * Crops to a square whose side is the shorter side of the source and rounds its corners through
 * GlideRoundTransform.roundCrop. The square's size comes from the source, not from the requested
 * output size.
 */
package com.project.gugu.music.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the image to a centred square and rounds its corners (corner radius in dp).
 */
public class GlideSquareTransform extends BitmapTransformation {
    private final float corner;

    public GlideSquareTransform(Context context, int corner) {
        super(context);
        // Converted from dp to pixels with the system density.
        this.corner = Resources.getSystem().getDisplayMetrics().density * corner;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // For example, a 300 x 200 source gives a 200 x 200 square.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        return GlideRoundTransform.roundCrop(pool, toTransform, size, size, corner);
    }

    @Override
    public String getId() {
        return getClass().getName() + Math.round(corner);
    }
}
