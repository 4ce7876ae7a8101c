/*
 * Shows a two-item popup as its own window-manager overlay at given screen coordinates. show adds
 * the window on the first call and only moves it after that; isAddView tracks whether it is
 * attached. hide removes it once, and the same flag lets an outside touch call hide safely after
 * an explicit hide. Taps on the two texts go to the OnPopupItemClickListener, which must be set
 * before the first tap.
 */
package com.project.gugu.music.ui.customview.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.project.gugu.music.ui.interfaces.OnPopupItemClickListener;

import tubevideo.freemusic.player.R;

/**
 * Two-item popup drawn through the window manager, so it can show above the player windows. A
 * touch outside it closes it.
 */
public class CollectWindowView extends View implements View.OnClickListener {
    private WindowManager mWinManager;
    private ViewGroup mParentView;
    private TextView textFirst, textSecond;
    private WindowManager.LayoutParams params;
    private OnPopupItemClickListener mListener;
    private boolean isAddView = false;

    public CollectWindowView(Context context, WindowManager wm) {
        super(context);
        mWinManager = wm;
        mParentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_collect_window, null);
        textFirst = (TextView) mParentView.findViewById(R.id.text_first);
        textSecond = (TextView) mParentView.findViewById(R.id.text_second);
        textFirst.setOnClickListener(this);
        textSecond.setOnClickListener(this);
        // FLAG_WATCH_OUTSIDE_TOUCH below makes a touch beyond the window arrive here as
        // ACTION_OUTSIDE. Returning false leaves every other touch to the usual handling.
        mParentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    hide();
                }
                return false;
            }
        });
        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY, and older versions use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with whatever is beneath the popup.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        // With TOP | START gravity, the x and y set in show count from the top-left corner of the
        // screen.
        params.gravity = Gravity.TOP | Gravity.START;
    }

    public void setText(String first, String second) {
        textFirst.setText(first);
        textSecond.setText(second);
    }

    public void setItemOnClickListener(OnPopupItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the popup with its top-left corner at x, y on the screen, or moves it there.
     */
    public void show(int x, int y) {
        params.x = x;
        params.y = y;
        // The window manager throws if a view is added twice, so a popup already shown is moved
        // instead.
        if (isAddView) {
            mWinManager.updateViewLayout(mParentView, params);
        } else {
            mWinManager.addView(mParentView, params);
            isAddView = true;
        }
    }

    public void hide() {
        // Removing a view that is not attached throws, which this check prevents when hide runs
        // twice.
        if (isAddView) {
            mWinManager.removeView(mParentView);
            isAddView = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Any click not on the first text is taken as the second item.
        if (v.getId() == R.id.text_first) {
            mListener.onFirstItemClick();
        } else {
            mListener.onSecondItemClick();
        }
    }
}
