/*
 * MainActivity starts this on every creation; each start raises flag again and hands the pending
 * subscription to a MessagingCompleteListener.
 */
package net.wingchan.singtoto;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.analysis.ui.MessagingCompleteListener;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Subscribes to the results topic when started. flag stays set until 2 s after the subscription
 * succeeded (MessagingCompleteListener).
 */
public class FCMMessagingService extends Service {
    public boolean flag;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        flag = true;
        FirebaseMessaging.getInstance().subscribeToTopic("latest").addOnCompleteListener(new MessagingCompleteListener(this));
        // Not sticky: if the process is killed, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
