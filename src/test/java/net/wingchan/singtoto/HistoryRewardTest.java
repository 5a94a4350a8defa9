/*
 * Drives the History reward end to end. Preferences written before launch set the timeout and the
 * ad period, and 210 served draws leave room for both 100 and 200 rows. Each resume reloads
 * History, which then decides its row count and whether the item shows.
 */
package net.wingchan.singtoto;

import static net.wingchan.singtoto.Fixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;

import adnetwork.RewardedAd;

import app.analysis.ui.HistoryFragment;
import app.analysis.ui.RewardManager;

import java.time.Duration;

import lotteryserver.LotteryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryRewardTest {
    private LotteryServer server;
    private ActivityController<MainActivity> controller;

    /** Reward state is static and outlives one test's application. */
    @Before
    @After
    public void clearRewardState() {
        RewardManager.getInstance().setRewarded(false);
        HistoryFragment.advExpired = false;
        HistoryFragment.menu = null;
    }

    @Before
    public void startServer() throws Exception {
        server = serve(apiKey(), draws(210, PRIZES));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private View openHistory(long timeoutHours, boolean adPeriod) throws Exception {
        // commit writes synchronously, so the values are stored before the activity below is
        // built.
        MyApp.instance.preferences.edit().putBoolean("advHistory", true).putLong("advTimeoutHr", timeoutHours)
                .putBoolean("adPeriod", adPeriod).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Latest is the start screen; waiting for its data first ties the next wait to History.
        StartApp.waitForData(controller.get());
        return open(controller.get(), R.id.btnHistory);
    }

    private MenuItem rewardItem() {
        // Null whenever History is not the screen shown, as the first test checks.
        return actionBar(controller.get()).getMenu().findItem(R.id.action_history_reward);
    }

    /** Pauses and resumes the activity, as coming back from the ad or the launcher does. */
    private View resume() throws Exception {
        // pause then resume runs the lifecycle calls of coming back, and the wait lets the reload
        // that follows finish.
        controller.pause().resume();
        return StartApp.waitForData(controller.get());
    }

    private static int rows(View history) {
        return ((TableLayout) history.findViewById(R.id.historyTable)).getChildCount();
    }

    @Test
    public void rewardLoadsTwoHundredDrawsAndHidesTheItem() throws Exception {
        openHistory(24, true);
        // Leaving for Latest removes History's menu item, so the lookup below gives null.
        open(controller.get(), R.id.btnLatest);
        assertNull(rewardItem());
        View history = open(controller.get(), R.id.btnHistory);
        assertEquals(100, rows(history));
        assertTrue(rewardItem().isVisible());

        // the stand-in grants nothing unless told to
        shadowOf(controller.get()).clickMenuItem(R.id.action_history_reward);
        assertEquals(100, rows(resume()));
        assertFalse(RewardManager.getInstance().isRewarded());

        // Makes the next show() grant, so the click below sets RewardManager through
        // MainActivity's callback.
        RewardedAd.grantNextReward();
        shadowOf(controller.get()).clickMenuItem(R.id.action_history_reward);
        history = resume();
        // Granted: the reload shows 200 rows, the title follows the count, and the item hides
        // while the reward lasts.
        assertEquals(200, rows(history));
        assertEquals("Last 200 draws", text(history, R.id.tvHistoryTitle));
        assertFalse(rewardItem().isVisible());
    }

    @Test
    public void rewardExpiresAfterAdvTimeoutHr() throws Exception {
        openHistory(2, true);
        RewardedAd.grantNextReward();
        shadowOf(controller.get()).clickMenuItem(R.id.action_history_reward);
        assertEquals(200, rows(resume()));

        // idleFor moves the looper clock, which SystemClock.elapsedRealtime follows under
        // Robolectric; 119 minutes is under the 7,200,000 ms of 2 hours, so the reward holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(119));
        assertEquals(200, rows(resume()));
        assertFalse(rewardItem().isVisible());

        // One more minute reaches 120, and isExpired uses >=, so the next resume drops to 100
        // rows, offers the item again and clears the reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        View history = resume();
        assertEquals(100, rows(history));
        assertEquals("Last 100 draws", text(history, R.id.tvHistoryTitle));
        assertTrue(rewardItem().isVisible());
        assertFalse(RewardManager.getInstance().isRewarded());
    }

    @Test
    public void itemIsNotOfferedOutsideTheAdPeriod() throws Exception {
        openHistory(24, false);
        // adPeriod false keeps the item hidden even with advHistory set and nothing rewarded.
        assertFalse(rewardItem().isVisible());
    }
}
