/*
 * Draws a horizontal track between two time labels, with the played part and a round thumb placed
 * at mPosition along it, and turns touches on the track into positions. The labels reserve the
 * same width on both sides, so drawing and touch mapping both take their bounds from trackLeft and
 * trackRight. Callers push progress in through setPosition and setDuration, and the view reports
 * user seeks out through the listener.
 */
package com.project.gugu.music.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.project.gugu.music.utils.CommonUtil;

/**
 * Progress bar of the FM player: elapsed time on the left, duration on the right and a draggable
 * thumb between them. Positions are fractions of the track, 0 to 1.
 */
public class FmSeekBarView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mPosition = 0;
    private float mDuration = 0;
    /** Off until a duration is known; FmFragment turns it on. */
    private boolean mTouchable = false;
    private OnPositionChangeListener mListener;

    public FmSeekBarView(Context context) {
        this(context, null);
    }

    public FmSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(Color.LTGRAY);
        mTrackPaint.setStrokeWidth(2 * mDensity);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        mProgressPaint.setStrokeWidth(2 * mDensity);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.mListener = listener;
    }

    public void setPosition(float position) {
        // The clamp to 0..1 also catches touches beyond either end of the track: an x left of the
        // track gives a negative fraction, which ends up as 0.
        mPosition = Math.max(0f, Math.min(1f, position));
        invalidate();
    }

    public void setDuration(float duration) {
        // Not clamped; the elapsed label shows this value times the position fraction.
        mDuration = duration;
        invalidate();
    }

    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a height of 32 dp, reduced by resolveSize if the parent limits it; the width
        // takes whatever the parent offers.
        int height = (int) (32 * mDensity);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float textWidth() {
        // Width of the five-character sample label plus an 8 dp gap between the label and the
        // track.
        return mTextPaint.measureText("00:00") + 8 * mDensity;
    }

    private float trackLeft() {
        return getPaddingLeft() + textWidth();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - textWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // Ascent is negative, so subtracting the mean of descent and ascent centres the glyphs on
        // centerY.
        float textY = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        float left = trackLeft();
        float right = trackRight();
        // Example: a track from 60 to 340 px at position 0.5 puts the thumb at 200 px.
        float thumbX = left + (right - left) * mPosition;
        canvas.drawText(CommonUtil.floatToTime(mPosition * mDuration), getPaddingLeft(), textY, mTextPaint);
        canvas.drawText(CommonUtil.floatToTime(mDuration), right + 8 * mDensity, textY, mTextPaint);
        canvas.drawLine(left, centerY, right, centerY, mTrackPaint);
        canvas.drawLine(left, centerY, thumbX, centerY, mProgressPaint);
        canvas.drawCircle(thumbX, centerY, 6 * mDensity, mProgressPaint);
    }

    /**
     * A touch reports onSeekBarTouchDown, moves the thumb while dragging, and reports the final
     * position with fromUser true when the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views.
        if (!mTouchable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps ancestors from intercepting the rest of this gesture, so the drag stays
                // with the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onSeekBarTouchDown();
                }
                setPosition(positionAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                setPosition(positionAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setPosition(positionAt(event.getX()));
                if (mListener != null) {
                    // Only the lift reports a position; moves redraw the thumb without telling the
                    // listener.
                    mListener.onPositionChanged(mPosition, true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports nothing, so the thumb stays where it was dragged
                // until the next setPosition.
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float positionAt(float x) {
        float width = trackRight() - trackLeft();
        // Same example: x = 200 on a 60..340 track gives (200 - 60) / 280 = 0.5. A zero or
        // negative width, as before layout, gives 0.
        return width <= 0 ? 0 : (x - trackLeft()) / width;
    }

    public interface OnPositionChangeListener {
        void onSeekBarTouchDown();

        void onPositionChanged(float position, boolean fromUser);
    }
}
