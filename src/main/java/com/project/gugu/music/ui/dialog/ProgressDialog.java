/*
 * Builds its content in code instead of from a layout: a vertical layout holds a full-width
 * horizontal bar on a 0 to 100 scale above a centred percent label. Callers push updates through
 * setProgress, which keeps the bar and the label in step.
 */
package com.project.gugu.music.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the progress of the update download as a bar and a percent text. It cannot be closed by
 * touching outside.
 */
public class ProgressDialog extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mPercentText;

    public ProgressDialog(Context context) {
        super(context);
        // Converts 24 dp to pixels; at density 2.0 this is 48 px on every side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mPercentText = new TextView(context);
        mPercentText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(mProgressBar, params);
        layout.addView(mPercentText, params);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        // Starts the label at 0% instead of leaving it blank before the first update.
        setProgress(0);
    }

    /**
     * The bar clamps values outside 0..100, but the label shows the raw number, so 150 draws a
     * full bar labelled 150%.
     */
    public void setProgress(int percent) {
        mProgressBar.setProgress(percent);
        mPercentText.setText(percent + "%");
    }
}
