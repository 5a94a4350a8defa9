package c.b.b.b.i;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the tasks library's task (shrunk name): one already finished, with its outcome. */
public class i_2 {
    private final boolean succeeded;

    public i_2(boolean succeeded) {
        this.succeeded = succeeded;
    }

    /** succeeded */
    public boolean n() {
        return succeeded;
    }

    /** Adds a completion listener; as the task is finished, it is called on the main thread. */
    public i_2 b(d_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
