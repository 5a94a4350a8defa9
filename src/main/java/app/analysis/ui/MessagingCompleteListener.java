package app.analysis.ui;

import android.os.Handler;

import net.wingchan.singtoto.FCMMessagingService;

public final class MessagingCompleteListener implements c.b.b.b.i.d_2
{
    public final FCMMessagingService service;
    public MessagingCompleteListener(FCMMessagingService service) {this.service = service;}
    @Override
    public final void a(c.b.b.b.i.i_2 task)
    {
        // The delayed runnable is posted only when task.n() is true. new Handler() binds to the
        // calling thread's looper, so that thread must have one.
        if(task.n())
        {
            Runnable resetFlagRunnable = new ServiceDelayedRunnable(service);
            Handler mHandler = new Handler();
            mHandler.postDelayed(resetFlagRunnable, 2000); // run after 2 seconds
        }
    }
}
