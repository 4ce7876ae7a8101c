package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Stand-in for the alphabets index fast-scroll RecyclerView (not the library itself). It extends
 * the served SwipeMenuRecyclerView, because the app treats this list as one. When the index bar is
 * visible and the adapter is a SectionIndexer, the sections are drawn top to bottom in a bar on the
 * right edge; touching or dragging over a section scrolls its first row to the top, and, if the
 * highlight text is visible, the touched section is also shown large in the middle of the list.
 */
public class IndexFastScrollRecyclerView extends SwipeMenuRecyclerView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBar = new RectF();
    private boolean mIndexBarVisible = true;
    private boolean mHighlightTextVisible = true;
    private int mIndexTextSize = 12;
    private int mIndexBarTextColor = Color.WHITE;
    private int mIndexBarColor = Color.BLACK;
    private Object[] mSections;
    private int mTouchedSection = -1;

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIndexBarVisibility(boolean visible) {
        mIndexBarVisible = visible;
        invalidate();
    }

    public void setIndexBarHighLateTextVisibility(boolean visible) {
        mHighlightTextVisible = visible;
        invalidate();
    }

    /**
     * Size of the section letters, in sp.
     */
    public void setIndexTextSize(int size) {
        mIndexTextSize = size;
        invalidate();
    }

    public void setIndexBarTextColor(@ColorRes int colorRes) {
        mIndexBarTextColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setIndexBarColor(@ColorRes int colorRes) {
        mIndexBarColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mSections = getOriginAdapter() instanceof SectionIndexer
                ? ((SectionIndexer) getOriginAdapter()).getSections() : null;
        if (!mIndexBarVisible || mSections == null || mSections.length == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        mBar.set(getWidth() - 28 * density, 8 * density, getWidth() - 4 * density, getHeight() - 8 * density);
        mPaint.setColor(mIndexBarColor);
        canvas.drawRoundRect(mBar, 6 * density, 6 * density, mPaint);

        mPaint.setColor(mIndexBarTextColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mIndexTextSize,
                getResources().getDisplayMetrics()));
        float sectionHeight = mBar.height() / mSections.length;
        for (int i = 0; i < mSections.length; i++) {
            float baseline = mBar.top + sectionHeight * i + (sectionHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(String.valueOf(mSections[i]), mBar.centerX(), baseline, mPaint);
        }

        if (mHighlightTextVisible && mTouchedSection >= 0 && mTouchedSection < mSections.length) {
            float half = 36 * density;
            mPaint.setColor(mIndexBarColor);
            canvas.drawRoundRect(getWidth() / 2f - half, getHeight() / 2f - half, getWidth() / 2f + half,
                    getHeight() / 2f + half, 8 * density, 8 * density, mPaint);
            mPaint.setColor(mIndexBarTextColor);
            mPaint.setTextSize(half);
            canvas.drawText(String.valueOf(mSections[mTouchedSection]), getWidth() / 2f,
                    getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (isOnIndexBar(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mTouchedSection < 0 && !isOnIndexBar(e)) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int section = (int) ((e.getY() - mBar.top) / (mBar.height() / mSections.length));
                mTouchedSection = Math.max(0, Math.min(section, mSections.length - 1));
                // This stub adds the swipe list's header rows to the adapter position of the
                // section. The library's view is a plain RecyclerView with no header rows, so it
                // scrolls to the position from getPositionForSection as it is.
                int position = ((SectionIndexer) getOriginAdapter()).getPositionForSection(mTouchedSection)
                        + getHeaderItemCount();
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    scrollToPosition(position);
                }
                break;
            default:
                mTouchedSection = -1;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * True for a finger going down on the drawn index bar.
     */
    private boolean isOnIndexBar(MotionEvent e) {
        return e.getActionMasked() == MotionEvent.ACTION_DOWN && mIndexBarVisible && mSections != null
                && mSections.length > 0 && mBar.contains(e.getX(), e.getY());
    }
}
