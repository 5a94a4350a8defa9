/*
 * Runs the whole app under Robolectric against a LotteryServer fed with Fixture's draw lines, and
 * checks what each screen shows. Most tests start through launch(), which waits for Latest's first
 * load; the others set up an offline network or a mismatched key before building the activity.
 * Table helpers find ball cells by row and column arithmetic, and several checks read text through
 * StartApp.describe.
 */
package net.wingchan.singtoto;

import static net.wingchan.singtoto.Fixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analysis.ui.HistoryFragment;
import app.analysis.ui.HotCoolFragment;
import app.analysis.ui.LatestFragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lotteryserver.LotteryServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private LotteryServer server;

    @After
    public void stopServer() {
        // Null when a test never starts a server, as the offline test does not.
        if (server != null) server.stop();
    }

    private MainActivity launch(List<String> draws) throws Exception {
        // The server must be up before setup(), since building the activity already starts
        // Latest's load.
        server = serve(apiKey(), draws);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.waitForData(activity);
        return activity;
    }

    private static Fragment current(MainActivity activity) {
        // The fragment that MainActivity's show() last put in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startOpensLatestAndSwitchesScreens() throws Exception {
        MainActivity activity = launch(draws(3, PRIZES));
        assertTrue(current(activity) instanceof LatestFragment);
        // Each click replaces the fragment, so the current one matches the last button pressed.
        open(activity, R.id.btnHistory);
        assertTrue(current(activity) instanceof HistoryFragment);
        open(activity, R.id.btnHotCool);
        assertTrue(current(activity) instanceof HotCoolFragment);
        open(activity, R.id.btnLatest);
        assertTrue(current(activity) instanceof LatestFragment);
    }

    @Test
    public void latestShowsTheNewestDraw() throws Exception {
        MainActivity activity = launch(draws(3, PRIZES));
        View root = current(activity).requireView();
        // From Fixture's newest line: draw 5000 on day 0, and the $1,000 jackpot from the PRIZES
        // tail.
        assertEquals("Draw No. 5000", text(root, R.id.tvDraw));
        assertEquals("day 0", text(root, R.id.tvDrawDate));
        assertEquals("Estimated jackpot: $1,000", text(root, R.id.tvEstJackpot));
        String prizes = StartApp.describe(root.findViewById(R.id.prizeTable));
        // One header row, then groups 1 to 7 pairing PRIZES' amounts, $700 down to $100, with
        // winner counts 1 to 7.
        assertEquals("Prize Group | Share Amount | No. of Winning Shares |\n"
                + "Group 1 | $700 | 1 |\nGroup 2 | $600 | 2 |\nGroup 3 | $500 | 3 |\nGroup 4 | $400 | 4 |\n"
                + "Group 5 | $300 | 5 |\nGroup 6 | $200 | 6 |\nGroup 7 | $100 | 7 |\n", prizes);
        assertEquals("+ |  [7 balls]\n", StartApp.describe(root.findViewById(R.id.tlBallResult)));
        assertEquals("Notice: " + activity.getString(R.string.disclaimer), text(root, R.id.tvNotices));
    }

    @Test
    public void latestWithResultsPendingSaysNotYetAvailable() throws Exception {
        // This tail gives jackpot "-", fourteen empty winner and prize fields and updated 0, which
        // the screen shows as results not yet available.
        MainActivity activity = launch(draws(1, ";-;;;;;;;;;;;;;;;0"));
        View root = current(activity).requireView();
        assertEquals("Not yet available", text(root, R.id.tvEstJackpot));
        TableLayout prizes = root.findViewById(R.id.prizeTable);
        // A header row plus seven group rows.
        assertEquals(8, prizes.getChildCount());
        assertEquals("Group 1 |  |  |", StartApp.describe(prizes.getChildAt(1)).trim());
        // Index 4 is group 4 because row 0 is the header; here the share and winner columns merge
        // into one cell spanning both.
        TableRow group4 = (TableRow) prizes.getChildAt(4);
        assertEquals(2, group4.getChildCount());
        assertEquals("Not yet available", ((TextView) group4.getChildAt(1)).getText().toString());
        assertEquals(2, ((TableRow.LayoutParams) group4.getChildAt(1).getLayoutParams()).span);
    }

    @Test
    public void historyShowsHundredDrawsInShadedRows() throws Exception {
        MainActivity activity = launch(draws(120, PRIZES));
        // 120 draws are served, but the screen lists the newest 100.
        View root = open(activity, R.id.btnHistory);
        assertEquals("Last 100 draws", text(root, R.id.tvHistoryTitle));
        TableLayout table = root.findViewById(R.id.historyTable);
        assertEquals(100, table.getChildCount());
        assertEquals("5000 day 0 | + |  [7 balls]", StartApp.describe(table.getChildAt(0)).trim());
        // Row 99 is i = 99: draw 5000 - 99 = 4901.
        assertEquals("4901 day 99 | + |  [7 balls]", StartApp.describe(table.getChildAt(99)).trim());
        int shade = activity.getColor(R.color.history_alt);
        // Rows alternate: even indices have no background, odd ones the history_alt shade.
        assertNull(table.getChildAt(0).getBackground());
        assertEquals(shade, ((ColorDrawable) table.getChildAt(1).getBackground()).getColor());
        assertNull(table.getChildAt(2).getBackground());
    }

    /** Draws 0 to 6 (newest first) hold balls 1-7, 8-14, ... 43-49; draw 7 balls 1-7 again. */
    private static List<String> hotCoolDraws() {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            StringBuilder line = new StringBuilder((100 - i) + ";day " + i);
            // i % 7 * 7 + k gives 1-7 for i = 0, 43-49 for i = 6 and 1-7 again for i = 7, so balls
            // 1-7 are drawn twice and every other ball once.
            for (int k = 1; k <= 7; k++) line.append(';').append(i % 7 * 7 + k);
            lines.add(i == 0 ? line + PRIZES : line.toString());
        }
        return lines;
    }

    @Test
    public void hotCoolShowsTheGridWithHotAndCurrentBallsMarked() throws Exception {
        MainActivity activity = launch(hotCoolDraws());
        View root = open(activity, R.id.btnHotCool);
        TableLayout table = root.findViewById(R.id.statTable);
        // 49 balls in rows of 7 give 7 ball rows, each followed by a row of counts: 14.
        assertEquals(14, table.getChildCount());
        assertEquals("[7 balls]", StartApp.describe(table.getChildAt(0)).trim());
        // ball 1: drawn twice (hot, white on red) and in the newest draw (current-ball colour)
        TextView[] ball1 = counts(table, 1);
        assertEquals("2", ball1[0].getText().toString());
        assertEquals("0", ball1[1].getText().toString());
        assertEquals(Color.WHITE, ball1[0].getCurrentTextColor());
        assertEquals(activity.getColor(R.color.redTextColor), ((ColorDrawable) ball1[0].getBackground()).getColor());
        assertEquals(activity.getColor(R.color.curBallColor), ballBackground(table, 1));
        // ball 20: neither hot nor current
        TextView[] ball20 = counts(table, 20);
        assertEquals(activity.getColor(R.color.redTextColor), ball20[0].getCurrentTextColor());
        assertEquals(activity.getColor(R.color.blueTextColor), ball20[1].getCurrentTextColor());
        assertNull(ball20[0].getBackground());
        assertEquals(activity.getColor(R.color.backgroundColor), ballBackground(table, 20));
        // ball 49: last drawn 6 draws ago, hot unopen (white on blue)
        TextView[] ball49 = counts(table, 49);
        // Ball 49 last came in draw i = 6, six draws before the newest, the longest gap of any
        // ball.
        assertEquals("6", ball49[1].getText().toString());
        assertEquals(Color.WHITE, ball49[1].getCurrentTextColor());
        assertEquals(activity.getColor(R.color.blueTextColor), ((ColorDrawable) ball49[1].getBackground()).getColor());
        // totals 56 and 147, each averaged over the 49 balls shown
        assertEquals("Average times drawn in the last 100 draws: 1", text(root, R.id.tvAvgOpen));
        assertEquals("Average draws since last drawn, of the last 100: 3", text(root, R.id.tvAvgUnopen));
    }

    private static TextView[] counts(TableLayout table, int ball) {
        // Count rows follow their ball rows at odd indices: ball 20 gives row 19 / 7 * 2 + 1 = 5
        // and column 19 % 7 = 5; that cell's first child holds both counts.
        TableRow labels = (TableRow) table.getChildAt((ball - 1) / 7 * 2 + 1);
        ViewGroup cell = (ViewGroup) ((ViewGroup) labels.getChildAt((ball - 1) % 7)).getChildAt(0);
        return new TextView[]{(TextView) cell.getChildAt(0), (TextView) cell.getChildAt(1)};
    }

    private static int ballBackground(TableLayout table, int ball) {
        // Ball rows are the even indices: ball 49 is row 12, column 6.
        TableRow balls = (TableRow) table.getChildAt((ball - 1) / 7 * 2);
        return ((ColorDrawable) balls.getChildAt((ball - 1) % 7).getBackground()).getColor();
    }

    @Test
    public void swipeRefreshReloadsEachScreenAndSaysDone() throws Exception {
        MainActivity activity = launch(draws(120, PRIZES));
        for (int button : new int[]{R.id.btnLatest, R.id.btnHistory, R.id.btnHotCool}) {
            View root = open(activity, button);
            ShadowLooper.idleMainLooper();
            // SwipeRefreshLayout keeps its listener in the non-public mListener field; reflection
            // reaches it so onRefresh runs without a touch gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.refreshLayout))).onRefresh();
            // Checked before waiting, so the progress bar is up while the reload runs.
            assertEquals(View.VISIBLE, root.findViewById(R.id.progressBar).getVisibility());
            StartApp.waitForData(activity);
            assertTrue(shown(activity).contains("Refresh done"));
            // Five seconds of looper time also clears the message before the next screen's check.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertFalse(shown(activity).contains("Refresh done"));
        }
        // Refreshing the last screen leaves one set of rows, 49 * 2 / 7 = 14, not a second set
        // added to the first.
        assertEquals(49 * 2 / 7, ((TableLayout) current(activity).requireView().findViewById(R.id.statTable)).getChildCount());
    }

    @Test
    public void refreshDuringALoadShowsOneSetOfRows() throws Exception {
        MainActivity activity = launch(draws(120, PRIZES));
        activity.findViewById(R.id.btnHistory).performClick();
        ShadowLooper.idleMainLooper();
        HistoryFragment history = (HistoryFragment) current(activity);
        // Takes the thread of the load that opening started, then starts a refresh while it may
        // still run.
        Thread first = history.workerThread;
        history.drawBalls(true);
        // Both threads finish before the looper runs, so every result they posted is queued.
        first.join();
        history.workerThread.join();
        ShadowLooper.idleMainLooper();
        // Exactly 100, not 200: the second load's rows replace the first's.
        assertEquals(100, history.historyTable.getChildCount());

        activity.findViewById(R.id.btnHotCool).performClick();
        ShadowLooper.idleMainLooper();
        HotCoolFragment hotCool = (HotCoolFragment) current(activity);
        first = hotCool.fetchThread;
        hotCool.refreshStats(true);
        first.join();
        hotCool.fetchThread.join();
        ShadowLooper.idleMainLooper();
        assertEquals(49 * 2 / 7, hotCool.statTable.getChildCount());
    }

    @Test
    public void offlineEachScreenShowsTheNoInternetDialog() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network MyApp.isNetworkAvailable returns false on every screen.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int button : new int[]{R.id.btnLatest, R.id.btnHistory, R.id.btnHotCool}) {
            activity.findViewById(button).performClick();
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("No Internet connection. Please check your network and try again.", shadowOf(dialog).getMessage().toString());
            // OK is the negative button, and clicking it dismisses the dialog.
            assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            // Reset so the next screen's getLatestAlertDialog cannot return this closed dialog.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void refusedOrEmptyAnswerShowsNoData() throws Exception {
        // The server gets a key other than the app's, so the HMAC the app computes over the date
        // with its own key does not match.
        server = serve("another key", draws(120, PRIZES));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View latest = StartApp.waitForData(activity);
        assertTrue(shown(activity).contains("No data found"));
        assertEquals("", text(latest, R.id.tvDraw));
        View history = open(activity, R.id.btnHistory);
        assertEquals(0, ((TableLayout) history.findViewById(R.id.historyTable)).getChildCount());
        // Five seconds of looper time lets the earlier "No data found" go, so the check after
        // Hot/Cool sees a new one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View hotCool = open(activity, R.id.btnHotCool);
        assertTrue(shown(activity).contains("No data found"));
        assertEquals(0, ((TableLayout) hotCool.findViewById(R.id.statTable)).getChildCount());
        server.stop();
        // the right key, but no draws: an empty <draws/>
        server = serve(apiKey(), new ArrayList<>());
        // Clears the earlier message again before Latest is opened against the new, empty server.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        latest = open(activity, R.id.btnLatest);
        assertTrue(shown(activity).contains("No data found"));
        assertEquals("", text(latest, R.id.tvDraw));
    }

    @Test
    public void bannerOnEachScreenAndNativeAdOnLatest() throws Exception {
        // Set before launch so the first Latest screen already loads a native ad.
        MyApp.instance.preferences.edit().putBoolean("latest", true).commit();
        MainActivity activity = launch(draws(3, PRIZES));
        for (int button : new int[]{R.id.btnLatest, R.id.btnHistory, R.id.btnHotCool}) {
            ViewGroup ads = open(activity, button).findViewById(R.id.ad_view_container);
            // One AdView per container, the banner BannerAdRunnable adds.
            assertEquals(1, ads.getChildCount());
            assertTrue(ads.getChildAt(0) instanceof AdView);
        }
        // Reopening Latest builds a new fragment, whose native ad container is read here.
        View root = open(activity, R.id.btnLatest);
        ViewGroup nativeAds = root.findViewById(R.id.nativeAd_view_container);
        NativeAdView ad = (NativeAdView) nativeAds.getChildAt(0);
        assertEquals("Sample ad", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals("Open", ((TextView) ad.getCallToActionView()).getText().toString());
        assertEquals(View.VISIBLE, ad.getIconView().getVisibility());
        assertEquals(View.GONE, ad.getStarRatingView().getVisibility());
        assertEquals(View.GONE, ad.getPriceView().getVisibility());
        assertEquals(View.GONE, ad.getStoreView().getVisibility());
    }
}
