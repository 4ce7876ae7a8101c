package com.project.gugu.music.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tubevideo.freemusic.player.R;

/**
 * Checkable list row: a title (id text_title) and a check mark (id check_box) that follows the
 * row's checked state, e.g. in a multiple-choice ListView.
 */
public class CheckableRelaytiveView extends RelativeLayout implements Checkable {
    private boolean mChecked;

    public CheckableRelaytiveView(Context context) {
        super(context);
    }

    public CheckableRelaytiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        // The title view is looked up on every call and must exist among the inflated children.
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        // The field always changes, even when there is no check_box or it is not Checkable, so
        // isChecked stays correct.
        mChecked = checked;
        View checkBox = findViewById(R.id.check_box);
        if (checkBox instanceof Checkable) {
            ((Checkable) checkBox).setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so the check mark follows the new state.
        setChecked(!mChecked);
    }
}
