package com.project.gugu.music.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the FM screen that the play mode was changed in the player window.
 */
public class FmPlayModelReceiver extends BroadcastReceiver {
    private FmPlayModelListener mListener;

    public FmPlayModelReceiver(FmPlayModelListener listener) {
        // The listener may be null, in which case every broadcast is ignored.
        this.mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read; any broadcast delivered here counts as a change.
        if (mListener != null) {
            mListener.onChange();
        }
    }

    public interface FmPlayModelListener {
        void onChange();
    }
}
