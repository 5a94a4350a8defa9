/*
 * Checks two timed flags by moving the main looper clock instead of waiting: MainActivity's
 * back-press latch and the messaging service's busy flag.
 */
package net.wingchan.singtoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
    @Test
    public void backPressedTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.flag);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Exactly 2 s reaches the 2000 ms post, so the flag clears and the next press arms the
        // latch again instead of leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.flag);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messagingServiceClearsItsFlagTwoSecondsAfterSuccess() {
        FCMMessagingService service = Robolectric.buildService(FCMMessagingService.class).create().startCommand(0, 1).get();
        assertTrue(service.flag);
        // 1999 ms is one short of the 2 s delay, so the flag still holds; the next millisecond
        // runs ServiceDelayedRunnable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(service.flag);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(service.flag);
    }
}
