/*
 * Shows a grid of numbered ball images, each with two counts under it, fetched as XML over HTTP on
 * a background thread. onViewCreated draws the labels 1 to 59 onto copies of one ball bitmap,
 * caches them, then calls refreshStats. refreshStats clears the table, shows the progress bar and
 * starts an XmlFetchTask. The task stamps its Message with a fetch number and posts it to the
 * main-looper handler, as what 1 with the parsed list or what 0. The handler drops messages from
 * replaced fetches, builds rows of seven balls, writes the averages and hides the spinner. The
 * activity field, set in onAttach and cleared in onDetach, tells the handler and showMessage
 * whether views may still be built.
 */
package app.analysis.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analysis.model.StatData;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import common.data.xml.parser.StatsXmlParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.wingchan.singtoto.MyApp;
import net.wingchan.singtoto.R;

import org.xml.sax.InputSource;

public class HotCoolFragment extends Fragment {
    public final String tag = HotCoolFragment.class.getName();
    /**
     * Static fields are shared by every instance; onCreateView sets the two messages and
     * refreshStats sets the flag, and the handler reads all three when a fetch completes.
     */
    public static String refreshDoneMessage;
    public static String noDataMessage;
    public static boolean showRefreshDone;

    /**
     * Index n-1 holds the drawable for ball n; the handler looks balls up here by number.
     */
    public final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<>();

    public FrameLayout adContainer;
    public ProgressBar progressBar;
    public TableLayout statTable;

    public View rootView;
    public AdView adView;
    public LayoutInflater inflater;
    /**
     * Null whenever the fragment is detached; the handler and showMessage test it before touching
     * any UI.
     */
    public Activity activity;
    public MyApp app;
    public SharedPreferences prefs;
    public Thread fetchThread;
    /** Counts the fetches that refreshStats starts; the handler takes only the newest one's. */
    public int fetches;
    public ViewGroup container;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Set in onCreateView; a negative ballFontSize makes onViewCreated size the label from the
     * bitmap instead.
     */
    public int ballSize, ballFontSize;
    public int redColor, blueColor, backgroundColor;
    public int rowMargin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApp.instance;
        prefs = app.preferences;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The listener passes true, so a swipe refresh ends with the refresh-done message while
        // the first load does not.
        refreshLayout.setOnRefreshListener(new HotCoolRefreshListener(this));

        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progressBarColor), PorterDuff.Mode.MULTIPLY);

        // Every ball shares the one background image that Settings returns for these arguments;
        // only the drawn number differs.
        int ballBackground = Settings.getInstance().ballImageFor("A", "1");

        for(int i = 1; i <= 59; i++) {
            String label = Integer.toString(i);

            ArrayList<BitmapDrawable> drawables = ballDrawables;
            // decodeResource gives an immutable bitmap, and Canvas needs a mutable one, so each
            // ball draws on its own ARGB_8888 copy and labels never pile up on one image.
            Bitmap bmpBall = BitmapFactory.decodeResource(getResources(), ballBackground).copy(Bitmap.Config.ARGB_8888, true);

            Paint tempPaint = new Paint();
            tempPaint.setColor(Color.WHITE);
            tempPaint.setAntiAlias(true);
            tempPaint.setFakeBoldText(true);
            tempPaint.setStyle(Paint.Style.FILL);
            tempPaint.setTypeface(Typeface.DEFAULT_BOLD);
            tempPaint.setTextAlign(Paint.Align.CENTER);
            tempPaint.setStrokeWidth(0f);

            int width = bmpBall.getWidth();
            int height = bmpBall.getHeight();

            int fontSize = ballFontSize;
            // For an 80 by 60 bitmap with no font size set, the text size becomes 60 / 2 = 30.
            if (fontSize < 0) fontSize = Math.min(width, height) / 2;
            tempPaint.setTextSize(fontSize);

            Canvas tempCanvas = new Canvas(bmpBall);

            // ascent() is negative, so this centres the text vertically
            float descent = tempPaint.descent();
            // For a height of 100, ascent -30 and descent 8, baseY = 50 - (-22 / 2) = 61.
            float baseY = height / 2f - (tempPaint.ascent() + descent) / 2f;

            float baseX = width / 2f;
            tempCanvas.drawText(label, baseX, baseY, tempPaint);

            BitmapDrawable ballDrawable = new BitmapDrawable(getResources(), bmpBall);
            drawables.add(ballDrawable);
        }

        statTable = rootView.findViewById(R.id.statTable);
        // Stretching lets the seven ball cells of each row share the full width.
        statTable.setStretchAllColumns(true);

        // The first load passes false, so it shows no refresh-done message.
        refreshStats(false);
    }

    public void showMessage(String msg) {
        if(activity == null) return; //Means the Fragment has been detached

        // Snackbar is used on API 30 and above and a Toast below that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Snackbar.make(rootView, msg, BaseTransientBottomBar.LENGTH_SHORT).show();
        else Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void refreshStats(boolean showRefreshDoneMessage) {
        showRefreshDone = showRefreshDoneMessage;

        if(app.isNetworkAvailable()) {
            // Old rows are cleared first, so a finished fetch fills an empty table instead of
            // appending to the last grid.
            if(statTable != null) statTable.removeAllViews();

            progressBar.setVisibility(View.VISIBLE);
            // Constructing the task increments fetches, which makes any fetch still running stale
            // before this one starts.
            fetchThread = new Thread(new XmlFetchTask("https://apps.lotto-stats.example/android/StatRest/RestController.php?xmlfile=hotcool"));
            fetchThread.start();
        } else {
            try {
                // activity is null once onDetach() has run. Any failure building the dialog is only
                // logged.
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle(R.string.error_title);
                dialog.setMessage(getString(R.string.err_no_internet));
                dialog.setIcon(R.drawable.ic_error_icon);
                dialog.setCancelable(false);
                dialog.setNegativeButton("OK", DismissClickListener.INSTANCE);
                dialog.create().show();
            } catch (Exception e) {
                Log.e(tag, "Show Dialog: " + e.getMessage());
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_analysis_hotcool, container, false);
        this.container = container;

        progressBar = rootView.findViewById(R.id.progressBar);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        statTable = rootView.findViewById(R.id.statTable);

        int scaleFactor = getResources().getInteger(R.integer.BallScaleFactor_HotCool);
        // The integer resource is passed through the app's scaling, and the result feeds
        // getBallSize for the image width and height.
        scaleFactor = app.getScaledValue(scaleFactor);
        redColor = getResources().getColor(R.color.redTextColor);
        blueColor = getResources().getColor(R.color.blueTextColor);
        backgroundColor = getResources().getColor(R.color.backgroundColor);
        ballSize = app.getBallSize(scaleFactor, true);
        // getDimension returns pixels, truncated here to whole pixels for the text size.
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);
        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);

        refreshDoneMessage = getString(R.string.msg_refreshdone);
        noDataMessage = getString(R.string.msg_no_data_found);
        // Kept so the handler can inflate its label views later.
        this.inflater = getLayoutInflater();

        adContainer = rootView.findViewById(R.id.ad_view_container);
        // An instance left from an earlier view is destroyed before a new one replaces it.
        if (adView != null) adView.destroy();

        // onAttach has already run by now, so activity is set for the AdView.
        adView = new AdView(activity);
        // A stored ad unit id takes precedence; without one the resource default is used.
        String ID = prefs.getString(getString(R.string.analysis_id), getString(R.string.AdMob_latest_ID));
        adView.setAdUnitId(ID);
        adContainer.addView(adView);
        // The load runs later on the UI thread through the container's message queue instead of
        // inside onCreateView.
        adContainer.post(new BannerAdRunnable(this));

        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        // Only the views are cleared here; the AdView itself is destroyed in onDestroy or by the
        // next onCreateView.
        if(adView != null) adView.removeAllViews();
        if(adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // From here on, messages that arrive from a fetch still in flight build nothing and show
        // no message.
        activity = null;
    }

    @Override
    public void onDestroy() {
        if(adView != null) {
            adView.destroy();
            adView = null;
        }
        if(fetchThread != null) {
            handler.removeCallbacks(fetchThread);
            // A thread that has already finished is left alone; an interrupted one may still send
            // its message, which meets the activity checks in the handler.
            if(fetchThread.isAlive()) {
                fetchThread.interrupt();
                fetchThread = null;
            }
        }

        rootView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ad pauses and resumes along with the fragment.
        if(adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView != null) adView.resume();
    }

    /**
     * Bound to the main looper so all view work happens on the UI thread; arg1 carries the fetch
     * number, what 0 means no data and what 1 carries the list in obj.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A fetch that a later refreshStats replaced would add a second grid.
            if (msg.arg1 != fetches) return;
            switch (msg.what) {
                case 0:
                    if(activity != null) showMessage(noDataMessage);
                    break;
                case 1:
                    if(msg.obj != null && activity != null) {
                        @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
                        List<StatData> stats = (List<StatData>) msg.obj;

                        // One slot per list position, filled in the same order the list is walked.
                        double[] dOpen = new double[59];
                        double[] dUnopen = new double[59];
                        double maxValue = 0, avgOpen = 0, avgUnopen = 0;
                        int totalOpen = 0, totalUnopen = 0;

                        // Balls whose unopen count is "0" get this colour behind their image.
                        int curBallColor = getResources().getColor(R.color.curBallColor);
                        // This single LayoutParams object is given to every row, so the bottom
                        // margin set below applies to each row that uses it.
                        TableLayout.LayoutParams rowlp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                        rowlp.gravity = Gravity.CENTER;

                        TableRow ballRow, labelRow;
                        // These first rows are replaced at count 0 before any cell goes into them.
                        ballRow = new TableRow(activity);
                        ballRow.setBackgroundColor(backgroundColor);
                        ballRow.setLayoutParams(rowlp);

                        labelRow = new TableRow(activity);
                        rowlp.setMargins(0, 0, 0, rowMargin);
                        labelRow.setBackgroundColor(backgroundColor);
                        labelRow.setLayoutParams(rowlp);


                        TableRow.LayoutParams lllp;
                        LinearLayout ll;
                        int llColor;

                        TextView tvOpen, tvUnopen;
                        TableRow displayRow;
                        TableLayout viewLayout;
                        LinearLayout.LayoutParams lp;

                        int count = 0;
                        for (StatData stat : stats) {

                            // A new row pair starts at counts 0, 7, 14 and so on; the ball at
                            // count 9 goes into the pair started at count 7.
                            if (count % 7 == 0) { //Row(s) are full
                                ballRow = new TableRow(activity);
                                ballRow.setBackgroundColor(backgroundColor);
                                ballRow.setLayoutParams(rowlp);

                                labelRow = new TableRow(activity);
                                labelRow.setBackgroundColor(backgroundColor);
                                rowlp.setMargins(0, 0, 0, rowMargin);
                                labelRow.setLayoutParams(rowlp);
                            }

                            llColor = stat.unopen.equalsIgnoreCase("0") ? curBallColor : backgroundColor;
                            String ballNo = stat.ballNo;

                            ll = new LinearLayout(activity);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setGravity(Gravity.CENTER);
                            lllp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            lllp.setMargins(1, 0, 1, 0);
                            ll.setLayoutParams(lllp);
                            ll.setBackgroundColor(llColor);

                            lp = new LinearLayout.LayoutParams(ballSize, ballSize);
                            lp.gravity = Gravity.CENTER;
                            lp.setMargins(1, 1, 1, 0);

                            ImageView iv = new ImageView(activity);
                            // Ball numbers start at 1 while the cache starts at 0, so ball "12"
                            // uses index 11.
                            iv.setImageDrawable(ballDrawables.get(Integer.parseInt(ballNo) - 1));
                            iv.setAdjustViewBounds(true);
                            iv.setLayoutParams(lp);

                            ll.addView(iv);
                            ballRow.addView(ll);

                            viewLayout = new TableLayout(activity);

                            displayRow = new TableRow(activity);
                            displayRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                            displayRow.setGravity(Gravity.CENTER);

                            // Both labels get weight 0.5, so they split their cell evenly.
                            lllp = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                            lllp.gravity = Gravity.CENTER_HORIZONTAL;

                            // Passing container supplies layout parameters without attaching the
                            // label to it.
                            tvOpen = (TextView) inflater.inflate(R.layout.label_small, container, false);
                            tvOpen.setLayoutParams(lllp);
                            tvOpen.setText(stat.open);
                            tvOpen.setTextColor(redColor);
                            // The flag matches "Yes" in any letter case; any other value keeps red
                            // text on the default background.
                            if(stat.hotOpen.equalsIgnoreCase("Yes")) { //Display mode is white-on-red
                                tvOpen.setBackgroundColor(redColor);
                                tvOpen.setTextColor(Color.WHITE);
                            }
                            tvOpen.setGravity(Gravity.CENTER);
                            dOpen[count] = Double.parseDouble(stat.open);

                            tvUnopen = (TextView) inflater.inflate(R.layout.label_small, container, false);
                            lllp = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                            lllp.gravity = Gravity.CENTER_HORIZONTAL;
                            tvUnopen.setLayoutParams(lllp);
                            tvUnopen.setText(stat.unopen);
                            tvUnopen.setTextColor(blueColor);
                            if(stat.hotUnopen.equalsIgnoreCase("Yes")) { //Display mode is white-on-blue
                                tvUnopen.setBackgroundColor(blueColor);
                                tvUnopen.setTextColor(Color.WHITE);
                            }
                            tvUnopen.setGravity(Gravity.CENTER);
                            dUnopen[count] = Double.parseDouble(stat.unopen);

                            // maxValue ends as the largest of all open and unopen counts.
                            if(dUnopen[count] > maxValue) maxValue = dUnopen[count];
                            if(dOpen[count] > maxValue) maxValue = dOpen[count];

                            displayRow.addView(tvOpen);
                            displayRow.addView(tvUnopen);
                            viewLayout.addView(displayRow);

                            labelRow.addView(viewLayout);

                            // A row pair joins the table when it is created, so cells added to it
                            // for later balls still appear in the grid.
                            if (count % 7 == 0) {
                                statTable.addView(ballRow);
                                statTable.addView(labelRow);
                            }

                            count++;
                            // The totals parse the same strings as whole numbers for the averages
                            // below.
                            totalOpen += Integer.parseInt(stat.open);
                            totalUnopen += Integer.parseInt(stat.unopen);
                        }

                        // Integer division by the number of balls drawn. A total of 700 over 49
                        // balls gives 14.
                        avgOpen = totalOpen / count;
                        avgUnopen = totalUnopen / count;

                        TextView tv = rootView.findViewById(R.id.tvAvgOpen);
                        String sAvgOpen = getString(R.string.stat_avgopen);
                        // The format string receives "100" and the truncated average.
                        tv.setText(String.format(sAvgOpen, "100", (int)avgOpen));

                        tv = rootView.findViewById(R.id.tvAvgUnopen);
                        sAvgOpen = getString(R.string.stat_avgunopen);
                        sAvgOpen = String.format(sAvgOpen, "100", (int)avgUnopen);
                        tv.setText(String.format(sAvgOpen, "100", (int)avgUnopen));

                        // The message shows only when the refresh that started this fetch asked
                        // for it, as a swipe does.
                        if(showRefreshDone) showMessage(refreshDoneMessage);
                    }

                    break;
                default:
                    // Any other what value goes to the base Handler.
                    super.handleMessage(msg);
                    break;
            }

            // Runs for every message of the newest fetch, so the spinner started by refreshStats is
            // hidden on success and on failure.
            progressBar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Inner class, so run() reads the fragment's app, handler and tag directly.
     */
    public class XmlFetchTask implements Runnable {
        public final int fetch;

        public XmlFetchTask(String url) {
            // Runs on the calling thread; on the third refresh this task gets 3 and fetches
            // becomes 3, so messages stamped 1 or 2 are dropped.
            fetch = ++fetches;
        } // The URL argument is not used; run() requests its own URL

        @Override
        public void run() {
            HttpURLConnection conn = null;
            List<StatData> stats;
            // obtainMessage targets the fragment's handler, so sendToTarget hands the result to
            // the main thread.
            Message msg = handler.obtainMessage();
            msg.arg1 = fetch;

            try {
                URL url = new URL("https://apps.lotto-stats.example/android/StatRest/RestController.php?xmlfile=hotcool");

                String dateString = app.getDateString();
                // The authorization value is built from the API key and this date string, and the
                // same date goes out in the x-date header.
                String finalKey = app.getAuthorization(getString(R.string.API_KEY), dateString);

                // Wrapping the connection lets Firebase Performance Monitoring record this
                // request.
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Authorization", finalKey);
                conn.setRequestProperty("Accept", "application/xml");
                conn.setRequestProperty("x-date", dateString);
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(false);

                //noinspection unused
                int response = conn.getResponseCode();

                InputSource is = new InputSource(conn.getInputStream());
                stats = StatsXmlParser.parseStatData(is);

                // A null or empty list is treated like a failure, so the handler shows the no-data
                // message.
                if (stats != null && !stats.isEmpty()) {
                    msg.what = 1;
                    msg.obj = stats;
                } else {
                    msg.what = 0;
                }

                msg.sendToTarget();
            } catch (Exception e) {
                // Every failure still sends a message, so the handler hides the progress bar.
                msg.what = 0;
                msg.sendToTarget();

                Log.e(tag, "DownloadXMLTask:" + e.toString());
            } finally {
                // The connection is released on success and on failure.
                if (conn != null) conn.disconnect();
            }
        }
    }
}
