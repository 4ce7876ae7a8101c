package com.project.gugu.music.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the image to a centred circle.
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The target size is ignored: the shorter side sets the size, so a 300x200 image becomes a
        // 200x200 circle cut from its centre.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // A corner radius of half the side turns the square into a circle.
        return GlideRoundTransform.roundCrop(pool, toTransform, size, size, size / 2f);
    }

    @Override
    public String getId() {
        // No size goes into the id because the result depends only on the source image.
        return getClass().getName();
    }
}
