package jp.fluct.fluctsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the fluct SDK banner (FluctSDK 4), not the library itself: an empty view that
 * shows no ad. No ad is ever requested, so its callbacks are never called.
 */
public class FluctAdBanner extends View {

    public enum SizeType {
        RECTANGLE
    }

    /** The reason an ad failed; never made, as no ad is requested. */
    public static final class Error {

        private Error() {
        }
    }

    public interface Callbacks {
        void onDisplayDone();

        void onTapped();

        void onError(Error error);
    }

    public static class ViewSettings {

        private SizeType mSizeType;
        private String mMediaId;

        public void setSizeType(SizeType sizeType) {
            mSizeType = sizeType;
        }

        public void setMediaId(String mediaId) {
            mMediaId = mediaId;
        }
    }

    private final ViewSettings mViewSettings = new ViewSettings();

    public FluctAdBanner(Context context) {
        super(context);
    }

    public FluctAdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With no ad it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public ViewSettings getViewSettings() {
        return mViewSettings;
    }

    /**
     * Unlike the library's banner, this stub drops the callbacks and never calls them.
     */
    public void setCallbacks(Callbacks callbacks) {
    }
}
