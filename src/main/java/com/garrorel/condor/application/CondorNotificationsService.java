/*
 * Keeps one background thread that, while the service lives, loads the queued notifications
 * through DDBBService, sends the "FINISHED" ones through CondorService and removes each one whose
 * send returned true, then sleeps. Anything left unsent stays queued for the next pass, and
 * onDestroy ends the loop by interrupting the thread.
 */
package com.garrorel.condor.application;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.crosscutting.notifications.CondorNotification;
import com.garrorel.condor.persistence.sqlite.DDBBService;

/**
 * Sends the queued "FINISHED" notifications to the server every minute, from login to logout. A
 * notification is deleted only when the server took it.
 */
public class CondorNotificationsService extends Service {

    /**
     * 60 * 1000 = 60000 milliseconds. The wait comes after each pass, so passes start a minute
     * plus the pass's own duration apart.
     */
    private static final long INTERVAL = 60 * 1000;

    private Thread worker;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand and onDestroy both run on the main thread, so this check keeps repeated
        // start commands from opening a second loop.
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (!Thread.currentThread().isInterrupted()) {
                            sendPendingNotifications();
                            Thread.sleep(INTERVAL);
                        }
                    } catch (InterruptedException e) {
                        // stopped at logout
                    }
                }
            });
            worker.start();
        }
        return START_STICKY;
    }

    private void sendPendingNotifications() {
        // Any exception ends the whole pass, and the notifications not yet sent wait for the next
        // one.
        try {
            DDBBService ddbbService = new DDBBService(this);
            for (CondorNotification notification : ddbbService.getPendingNotifications()) {
                if (notification.getNotificationType().equals("FINISHED")
                        && CondorService.getInstance(this).notifyCondorAssingmentFinished(notification.getAssignmentId())) {
                    ddbbService.deleteCondorNotification(notification.getId());
                }
            }
        } catch (Exception e) {
            ExceptionHandler.processException(e);
        }
    }

    @Override
    public void onDestroy() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
