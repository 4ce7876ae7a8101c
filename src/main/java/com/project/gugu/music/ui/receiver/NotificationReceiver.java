package com.project.gugu.music.ui.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.ui.service.WindowPlayerService;

/**
 * Handles the buttons of the player notification ("action.notification"). btnType 1 plays or
 * pauses. btnType 5 pauses and removes the notification whose id is in "clean"; the pause is told
 * not to post the notification again.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final int VIDEO_PLAYING = 1;
    private static final int VIDEO_LOADING = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        WindowPlayerService.MyBinder binder = MyApplication.getInstance().getBinder();
        // With no player binder, taps on the notification do nothing.
        if (binder == null) {
            return;
        }
        // A missing btnType reads as -1 and falls through to default.
        switch (intent.getIntExtra("btnType", -1)) {
            case 1:
                binder.playOrPause();
                break;
            case 5:
                // In any other state, such as paused or ended, nothing needs pausing; the
                // notification is only removed.
                if (binder.getVideoState() == VIDEO_PLAYING) {
                    // The pause that follows skips one notification refresh.
                    binder.setClosedNotification(true);
                    binder.playOrPause();
                } else if (binder.getVideoState() == VIDEO_LOADING) {
                    // A track still loading is paused as soon as it starts playing.
                    binder.setCloseNotification(true);
                }
                // The service leaves the foreground first, since the notification of a foreground
                // service is not removed by cancel.
                binder.stopForeground();
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // A missing "clean" extra cancels id 0.
                manager.cancel(intent.getIntExtra("clean", 0));
                break;
            default:
                break;
        }
    }
}
