package app.analysis.ui;

import android.os.Handler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import net.wingchan.singtoto.FCMMessagingService;

public final class MessagingCompleteListener implements OnCompleteListener<Void>
{
    public final FCMMessagingService service;
    public MessagingCompleteListener(FCMMessagingService service) {this.service = service;}
    @Override
    public final void onComplete(Task<Void> task)
    {
        // The delayed runnable is posted only when the task succeeded. new Handler() binds to the
        // calling thread's looper, so that thread must have one.
        if(task.isSuccessful())
        {
            Runnable resetFlagRunnable = new ServiceDelayedRunnable(service);
            Handler mHandler = new Handler();
            mHandler.postDelayed(resetFlagRunnable, 2000); // run after 2 seconds
        }
    }
}
