package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.util.SparseArray;

/**
 * Stand-in for the support library's palette-v7 Palette (not the library itself). It scales the
 * bitmap down, counts its opaque pixels in a colour histogram (5 bits per channel) and, for each
 * wanted swatch, picks the most common histogram colour whose HSL values fall in that swatch's
 * range:
 * <ul>
 * <li>vibrant: saturation at least 0.35, lightness 0.3 to 0.7;</li>
 * <li>dark muted: saturation below 0.35, lightness at most 0.45.</li>
 * </ul>
 * A swatch is null when no pixel fits. The result is delivered on the main thread.
 */
public final class Palette {

    private static final int MAX_SIDE = 100;

    private final Swatch mVibrantSwatch;
    private final Swatch mDarkMutedSwatch;

    private Palette(Swatch vibrant, Swatch darkMuted) {
        mVibrantSwatch = vibrant;
        mDarkMutedSwatch = darkMuted;
    }

    @NonNull
    public static Builder from(@NonNull Bitmap bitmap) {
        return new Builder(bitmap);
    }

    @Nullable
    public Swatch getVibrantSwatch() {
        return mVibrantSwatch;
    }

    @Nullable
    public Swatch getDarkMutedSwatch() {
        return mDarkMutedSwatch;
    }

    public interface PaletteAsyncListener {
        void onGenerated(@NonNull Palette palette);
    }

    public static final class Swatch {
        private final int mRgb;

        Swatch(int rgb) {
            mRgb = rgb;
        }

        public int getRgb() {
            return mRgb;
        }
    }

    public static final class Builder {
        private final Bitmap mBitmap;

        Builder(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        /**
         * Computes the palette now and hands it to the listener in a later main-thread message.
         */
        public void generate(@NonNull final PaletteAsyncListener listener) {
            // Runs on the calling thread. The real Builder computes in a background task.
            final Palette palette = generate();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onGenerated(palette);
                }
            });
        }

        private Palette generate() {
            Bitmap bitmap = mBitmap;
            int largest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Caps the longest side at 100. The real default caps the area instead.
            if (largest > MAX_SIDE) {
                float scale = MAX_SIDE / (float) largest;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), false);
            }
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            // bucket -> {count, red sum, green sum, blue sum}
            SparseArray<int[]> histogram = new SparseArray<>();
            for (int pixel : pixels) {
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                int key = (r >> 3) << 10 | (g >> 3) << 5 | (b >> 3);
                int[] bucket = histogram.get(key);
                if (bucket == null) {
                    bucket = new int[4];
                    histogram.put(key, bucket);
                }
                bucket[0]++;
                bucket[1] += r;
                bucket[2] += g;
                bucket[3] += b;
            }

            int[] vibrant = null;
            int[] darkMuted = null;
            float[] hsl = new float[3];
            for (int i = 0; i < histogram.size(); i++) {
                int[] bucket = histogram.valueAt(i);
                ColorUtils.RGBToHSL(bucket[1] / bucket[0], bucket[2] / bucket[0], bucket[3] / bucket[0], hsl);
                // Takes the most common fitting colour. The real Palette scores saturation,
                // lightness and population.
                if (hsl[1] >= 0.35f && hsl[2] >= 0.3f && hsl[2] <= 0.7f) {
                    if (vibrant == null || bucket[0] > vibrant[0]) {
                        vibrant = bucket;
                    }
                } else if (hsl[1] < 0.35f && hsl[2] <= 0.45f) {
                    if (darkMuted == null || bucket[0] > darkMuted[0]) {
                        darkMuted = bucket;
                    }
                }
            }
            return new Palette(toSwatch(vibrant), toSwatch(darkMuted));
        }

        private static Swatch toSwatch(int[] bucket) {
            if (bucket == null) {
                return null;
            }
            return new Swatch(Color.rgb(bucket[1] / bucket[0], bucket[2] / bucket[0], bucket[3] / bucket[0]));
        }
    }
}
