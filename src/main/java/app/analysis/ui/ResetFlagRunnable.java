/*
 * Clears flag on the given MainActivity when run; the activity is held until then.
 */
package app.analysis.ui;

import net.wingchan.singtoto.MainActivity;

public final class ResetFlagRunnable implements Runnable
{
    public final MainActivity activity;
    public ResetFlagRunnable(MainActivity activity) {this.activity = activity;}
    @Override
    public final void run() {activity.flag = false;}
}
