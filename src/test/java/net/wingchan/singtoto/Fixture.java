/*
 * Writes semicolon-separated draw lines to a temporary file and starts LotteryServer on it under
 * the app's own API key. Tests then click a screen, wait through StartApp and read text back. Each
 * line holds draw number, date and seven balls, and only the newest adds the PRIZES tail.
 */
package net.wingchan.singtoto;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lotteryserver.LotteryServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test data, the lottery server stand-in on it, and ways to reach what the screens show. */
final class Fixture {
    /** jackpot;winner1..7;prize1..7;updated of a newest draw with results. */
    static final String PRIZES = ";$1,000;1;2;3;4;5;6;7;$700;$600;$500;$400;$300;$200;$100;1";

    /** count draws, newest first: draw 5000 - i on "day i", balls (i + 7k) % 49 + 1; the newest ends with tail. */
    static List<String> draws(int count, String tail) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            StringBuilder line = new StringBuilder((5000 - i) + ";day " + i);
            // Example: i = 0 gives 01;08;15;22;29;36;43; i = 48 gives 49;07;..., since (48 + 0) %
            // 49 + 1 = 49 and (48 + 7) % 49 + 1 = 7.
            for (int k = 0; k < 7; k++) line.append(String.format(";%02d", (i + 7 * k) % 49 + 1));
            // Older draws end after the seventh ball.
            lines.add(i == 0 ? line + tail : line.toString());
        }
        return lines;
    }

    static String apiKey() {
        return RuntimeEnvironment.getApplication().getString(R.string.API_KEY);
    }

    static LotteryServer serve(String apiKey, List<String> lines) throws Exception {
        // A new temporary file on each call, so each server sees only the lines it was given.
        Path file = Files.createTempFile("draws", ".txt");
        Files.write(file, lines);
        return LotteryServer.start(file, apiKey);
    }

    /** Clicks a screen's button and waits for its data. */
    static View open(MainActivity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        return StartApp.waitForData(activity);
    }

    static String shown(MainActivity activity) {
        return StartApp.describe(activity.getWindow().getDecorView());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Toolbar actionBar(MainActivity activity) {
        // Runs pending main-looper work first so the menu is built before it is read.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(androidx.appcompat.R.id.action_bar);
    }
}
