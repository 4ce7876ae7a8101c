/*
 * Builds popup menus with a Builder. create inflates the layout and wraps it in a focusable popup
 * sized by the builder, wrap content by default. It applies the animation style only when one was
 * set, then passes the inflated view to the ViewInterface so the caller can find children and
 * attach listeners before showing. showAsDropDown measures the content so it can place the popup
 * left of its anchor.
 */
package com.project.gugu.music.ui.customview.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup menu built from a layout; the caller fills the inflated view through ViewInterface.
 */
public class CommonPopupWindow extends PopupWindow {

    private CommonPopupWindow(View contentView, int width, int height) {
        // The final argument makes the popup focusable, so it takes key input and the back key
        // closes it.
        super(contentView, width, height, true);
        // A background is needed for taps outside the popup to dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Paired with the background set above, touches outside the popup close it.
        setOutsideTouchable(true);
    }

    /**
     * Shows the popup to the left of the anchor, level with the anchor's top.
     */
    public void showAsDropDown(CommonPopupWindow popup, View anchor, int layoutResId) {
        // Works on the popup argument rather than on this instance.
        View contentView = popup.getContentView();
        // The content has not been laid out yet, so it is measured with no limits to get its
        // natural width before showing.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The offsets count from the anchor's bottom-left corner. For content 300 px wide and an
        // anchor 48 px tall they are (-300, -48), so the popup's right edge meets the anchor's
        // left edge and its top lines up with the anchor's top.
        popup.showAsDropDown(anchor, -contentView.getMeasuredWidth(), -anchor.getHeight());
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context mContext;
        private int mLayoutResId;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 marks that no animation style was chosen, and create then leaves the popup's default.
         */
        private int mAnimationStyle = -1;
        private ViewInterface mViewInterface;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setView(int layoutResId) {
            this.mLayoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.mAnimationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface viewInterface) {
            this.mViewInterface = viewInterface;
            return this;
        }

        public CommonPopupWindow create() {
            // With a null root, the layout's own width and height attributes are dropped, so the
            // popup size comes only from mWidth and mHeight.
            View view = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(view, mWidth, mHeight);
            if (mAnimationStyle != -1) {
                popupWindow.setAnimationStyle(mAnimationStyle);
            }
            if (mViewInterface != null) {
                // Runs before create returns, so listeners are in place before any show. The
                // layout id lets one callback serve several layouts.
                mViewInterface.getChildView(view, mLayoutResId);
            }
            return popupWindow;
        }
    }
}
