package com.project.gugu.music.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.project.gugu.music.ui.interfaces.OnUpdateCollectListener;

/**
 * Passes the update broadcasts it is registered for ("action.update_collect",
 * "action.update_window") on to its listener.
 */
public class UpdateCollectReceiver extends BroadcastReceiver {
    private OnUpdateCollectListener mListener;

    public UpdateCollectReceiver(OnUpdateCollectListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is not checked, so every broadcast this receiver is registered for triggers
        // the same callback, and a null listener makes this throw.
        mListener.onUpdateCollect();
    }
}
