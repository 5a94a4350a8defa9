/*
 * Runs the app once from the command line as a JUnit test under Robolectric and prints a plain
 * text dump of each screen. The lottery server starts first and is stopped in a finally block, so
 * its port is freed even when a screen never loads. For each top button the test clicks, then
 * waitForData drives the main looper until the new fragment's progress bar is hidden, and describe
 * walks that fragment's views depth first, passing table rows to collect so each row comes out on
 * one line.
 */
package net.wingchan.singtoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.nio.file.Paths;

import lotteryserver.LotteryServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the app under Robolectric, its host here, against the lottery server stand-in
 * on the data file named by the system property "draws". It opens MainActivity, switches Latest,
 * History and Hot/Cool in turn with the buttons on top, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        // Runs the test method through the runner named by @RunWith; main prints each failure's
        // trace and exits 1 if any failed, else 0.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String apiKey = RuntimeEnvironment.getApplication().getString(R.string.API_KEY);
        // If the "draws" property is unset, getProperty gives null and Paths.get throws before
        // anything starts.
        LotteryServer server = LotteryServer.start(Paths.get(System.getProperty("draws")), apiKey);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            int[] buttons = {R.id.btnLatest, R.id.btnHistory, R.id.btnHotCool};
            for (int button : buttons) {
                activity.findViewById(button).performClick();
                View screen = waitForData(activity);
                System.out.println("== " + ((TextView) activity.findViewById(button)).getText());
                System.out.print(describe(screen));
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the shown screen's download is over; returns its view. */
    public static View waitForData(MainActivity activity) throws InterruptedException {
        // Each pass idles the looper and sleeps 20 ms, so the wait gives up after about 15 seconds
        // of wall time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the tasks queued on the main looper so far, so work posted back from other
            // threads is handled between sleeps.
            ShadowLooper.idleMainLooper();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            View view = fragment == null ? null : fragment.getView();
            // Every fragment shown must contain a view with id progressBar, else this line throws;
            // INVISIBLE and GONE both count as finished.
            if (view != null && view.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE) return view;
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer within 15 s");
            Thread.sleep(20);
        }
    }

    /** The texts a view shows, a line each; a table row on one line, with how many balls it holds. */
    public static String describe(View view) {
        // A hidden view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TableRow) {
            StringBuilder row = new StringBuilder();
            int balls = collect(view, row);
            // Example: texts "12" and "34" beside six images give "12 | 34 |  [6 balls]", as trim
            // keeps the last bar.
            return row.toString().trim() + (balls > 0 ? "  [" + balls + " balls]" : "") + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(describe(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static int collect(View view, StringBuilder texts) {
        // Unlike describe, collect ignores visibility, so hidden texts and images in a row are
        // still counted.
        if (view instanceof ImageView) return 1;
        if (view instanceof TextView) texts.append(((TextView) view).getText().toString().replace('\n', ' ')).append(" | ");
        int balls = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) balls += collect(((ViewGroup) view).getChildAt(i), texts);
        }
        return balls;
    }
}
