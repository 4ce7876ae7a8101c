/*
 * Blurs a bitmap with a box blur done as two one-dimensional passes over int ARGB arrays. blurRows
 * averages each row over a sliding window and writes the result transposed. Running it twice, with
 * width and height swapped the second time, blurs both directions and ends in the source
 * orientation. The output keeps the source's size and is taken from Glide's bitmap pool when the
 * pool has one.
 */
package com.project.gugu.music.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs the image with a box blur of the given radius (in pixels), used for cover backgrounds.
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * Pixels taken on each side of a pixel, so the window spans 2 * radius + 1 pixels; getId
     * includes it so each radius is cached apart.
     */
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass blurs the rows and writes them transposed, so two passes blur both directions
        // and restore the orientation.
        blurRows(pixels, transposed, width, height, radius);
        // The transposed buffer holds rows of length height, hence the swapped sizes.
        blurRows(transposed, pixels, height, width, radius);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Keeps a running sum of the window for each channel; each step subtracts the pixel leaving
     * the window and adds the one entering it, so a row costs width steps whatever the radius.
     * Example with radius 1 and red values 0, 30, 60: the first window reads indices 0, 0, 1 for a
     * sum of 30, giving 10; the next sums are 90, giving 30, and 150, giving 50.
     */
    private static void blurRows(int[] src, int[] dst, int width, int height, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[row + clamp(i, width)];
                // Unsigned shift, so alpha values of 128 and up are not read as negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Writes column y of the transposed image; channels are averaged by integer
                // division, so they round down.
                dst[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int out = src[row + clamp(x - radius, width)];
                int in = src[row + clamp(x + radius + 1, width)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int size) {
        // Out-of-range indices repeat the edge pixel, so borders are averaged with copies of
        // themselves instead of missing neighbours.
        return index < 0 ? 0 : (index >= size ? size - 1 : index);
    }

    @Override
    public String getId() {
        return getClass().getName() + radius;
    }
}
