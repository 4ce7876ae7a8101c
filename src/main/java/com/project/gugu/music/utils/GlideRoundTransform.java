/*
 * Centre-crops a bitmap to the requested size and paints it through a bitmap shader onto a rounded
 * rectangle. roundCrop is shared with the circle and square transforms, which pass their own size
 * and radius.
 */
package com.project.gugu.music.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Crops the image to the target size and rounds its corners (radius in dp).
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;

    public GlideRoundTransform(Context context, int radius) {
        super(context);
        // Converted once from dp to pixels with the system density; for example, 8 dp at density 2
        // gives 16 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform, outWidth, outHeight, radius);
    }

    /**
     * Centre-crops source to width x height and draws it with rounded corners.
     */
    static Bitmap roundCrop(BitmapPool pool, Bitmap source, int width, int height, float radius) {
        // With no bitmap passed for reuse, this yields a new bitmap, or the source itself when the
        // source already has the target size.
        Bitmap cropped = TransformationUtils.centerCrop(null, source, width, height);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Hands the temporary crop back to the pool and recycles it if the pool refuses; the
        // source bitmap is never released here.
        if (cropped != source && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // The radius is rounded to whole pixels for the cache key.
        return getClass().getName() + Math.round(radius);
    }
}
