/*
 * Shows a table of past draws, each row holding a draw label, six ball images, a "+" and one more
 * ball. onViewCreated renders 49 numbered ball bitmaps once, then drawBalls starts a worker thread
 * that fetches an XML list over HTTP with signed headers and parses it with HistoryHandler. The
 * thread posts the list to a main-looper Handler, which builds the rows. Each download is stamped
 * from the downloads counter so the handler acts on the newest one only. The static advExpired
 * flag picks 200 or 100 items, and onResume reloads and toggles the static menu's first item when
 * that flag must change.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.wingchan.singtoto.MyApp;
import net.wingchan.singtoto.R;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import app.analysis.model.HistoryData;
import app.analysis.model.HistoryHandler;

public class HistoryFragment extends Fragment {

    /**
     * Used as the log tag when a download fails.
     */
    public final String tag = HistoryFragment.class.getName();

    public Activity activity;

    /**
     * Index i holds the ball for number i + 1, so addBallView can look a number up directly; it
     * holds 49 entries after onViewCreated.
     */
    public final ArrayList<BitmapDrawable> ballDrawables = new ArrayList<>();

    public MyApp app;
    public SharedPreferences prefs;

    /**
     * All are set in onCreateView from resources; a negative ballFontSize means the text size is
     * derived from the bitmap instead.
     */
    public int ballSize, ballFontSize, rowMargin, altRowColor, textColor;
    /**
     * The latest download thread, kept so onDestroy can interrupt it while it runs.
     */
    public Thread workerThread;
    /** Counts the downloads that drawBalls starts; the handler takes only the newest one's. */
    public int downloads;

    public SwipeRefreshLayout refreshLayout;
    public TableLayout historyTable;
    public ProgressBar progressBar;
    public LayoutInflater inflater;
    public ViewGroup container;
    /**
     * Static so the handler reads the values of the latest drawBalls call.
     */
    public static String refreshDoneText;
    public static boolean showDoneMessage;
    public int rowCount;

    public FrameLayout adContainer;
    public AdView adView;
    public static Menu menu;
    /**
     * Read with a default of 24 and passed to RewardManager.isExpired to decide whether a reward
     * still counts.
     */
    public long advTimeoutHours;
    /**
     * True selects the 200-item list in drawBalls, false the 100-item list.
     */
    public static boolean advExpired;
    public boolean advEnabled = false;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApp.instance;


        prefs = app.preferences;

        // Both preferences fall back to their defaults when the keys are absent; onResume reads
        // advHistory again, since it may change while paused.
        advEnabled = prefs.getBoolean("advHistory", false);
        advTimeoutHours = prefs.getLong("advTimeoutHr", 24);

        // advExpired is static, so it survives recreating the fragment; onResume reloads only when its
        // value has to change.
        if (RewardManager.getInstance().isRewarded() && !RewardManager.getInstance().isExpired(advTimeoutHours))
            advExpired = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu oMenu, MenuInflater oInflater) {
        // Kept static so onResume can change item visibility; it is null until the menu exists, hence
        // the checks there.
        menu = oMenu;
        if (advEnabled) {
            activity.getMenuInflater().inflate(R.menu.history_menu, oMenu);
            oMenu.getItem(0).setVisible(!RewardManager.getInstance().isRewarded());
        }

        // This runs after the reward check, so outside the ad period the first item is hidden
        // whatever the reward state.
        if (!AdConfig.getInstance(activity).adPeriodActive)
            oMenu.getItem(0).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup layout,
                  Bundle bundle) {

        // Inflate the layout for this fragment
        rowCount = 1;
        rootView = inflater.inflate(R.layout.fragment_history, layout, false);
        // Kept so the handler can inflate labels with this parent's layout params without
        // attaching them.
        container = layout;
        // request the options menu for this fragment
        setHasOptionsMenu(true);

        historyTable = rootView.findViewById(R.id.historyTable);
        progressBar = rootView.findViewById(R.id.progressBar);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        this.inflater = inflater;

        int scaleFactor = getResources().getInteger(R.integer.BallScaleFactor_History);
        // The ball side in pixels comes from an integer resource, scaled by the app for the
        // screen.
        ballSize = app.getBallSize(app.getScaledValue(scaleFactor), true);
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);

        altRowColor = getResources().getColor(R.color.history_alt);
        textColor = getResources().getColor(R.color.textColor);

        rowMargin = (int) getResources().getDimension(R.dimen.rowMargin);

        // Stored in a static so the handler, which runs later, has the text without a resource
        // lookup.
        refreshDoneText = getString(R.string.msg_refreshdone);

        // A view rebuilt while the fragment lives would otherwise leak the earlier banner.
        if (adView != null)
            adView.destroy();
        adView = new AdView(activity);
        String historyAdID = prefs.getString(getString(R.string.history_id), getString(R.string.AdMob_latest_ID));
        adView.setAdUnitId(historyAdID);
        adContainer = rootView.findViewById(R.id.ad_view_container);
        // post queues BannerAdRunnable on the container's message queue, so it runs after this
        // method returns and the view is attached, not during inflation.
        adContainer.post(new BannerAdRunnable(this));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(new HistoryRefreshListener(this));

        progressBar.getIndeterminateDrawable().
                setColorFilter(getResources().getColor(R.color.progressBarColor), PorterDuff.Mode.MULTIPLY);

        // Clearing keeps the list at 49 entries when the view is rebuilt, instead of appending a
        // second set after the first.
        if (!ballDrawables.isEmpty())
            ballDrawables.clear();

        // The same base image is used for every number; only the drawn text differs.
        int ballResId = Settings.getInstance().ballImageFor("A", "1");
        //populate the ArrayList with 49 ball BitMap Drawables objects
        for (int i = 1; i <= 49; i++) {
            String no = Integer.toString(i);
            // The copy is requested mutable because the Canvas below draws into it, and each
            // number needs its own bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ballResId).copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(0.0f);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int fontSize = ballFontSize;
            // a negative font size falls back to half the ball size
            if (fontSize < 0)
                fontSize = Math.min(width, height) / 2;
            paint.setTextSize(fontSize);
            Canvas canvas = new Canvas(bitmap);
            float descent = paint.descent();
            // The baseline centres the glyphs vertically, since ascent is negative: with height
            // 100, ascent -30 and descent 8, y = 50 - (-22)/2 = 61.
            canvas.drawText(no, width / 2.0f, height / 2.0f - (paint.ascent() + descent) / 2.0f, paint);
            ballDrawables.add(new BitmapDrawable(getResources(), bitmap));
        }

        // The first load passes false, so no refresh-done message appears.
        drawBalls(false);
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (workerThread != null) {
            handler.removeCallbacks(workerThread);
            // Only a thread still running is interrupted and dropped; the handler's stamp check
            // and its activity check cover messages that arrive afterwards.
            if (workerThread.isAlive()) {
                workerThread.interrupt();
                workerThread = null;
            }
        }

        if (rootView != null)
            rootView = null;

        // The static menu must not outlive this fragment: a new one's onResume would change the items
        // of a menu that no longer holds them.
        menu = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Emptying the table and the ad views releases child views from the view tree that is
        // being torn down.
        if (historyTable != null) {
            historyTable.removeAllViews();
        }
        if (adView != null) {
            adView.removeAllViews();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (rootView != null)
            rootView = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cached activity builds views in the handler and dialogs; onDetach nulls it, and the
        // handler then skips building rows.
        activity = getActivity();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        advEnabled = prefs.getBoolean("advHistory", false);
        // Reloads happen only when the preference is on and the ad period is active; otherwise the
        // menu and the list are left as they are.
        boolean adPeriodActive = AdConfig.getInstance(activity).adPeriodActive;
        boolean isMember = RewardManager.getInstance().isRewarded();

        if (advEnabled && adPeriodActive) {
            // With a reward still within advTimeoutHours, the advExpired guard makes the 200-item
            // reload happen once and not on every resume. Once it lapses, the reward is cleared
            // and the 100-item list is loaded again.
            if (isMember) {
                if (!RewardManager.getInstance().isExpired(advTimeoutHours)) {
                    if (!advExpired) {
                        advExpired = true;
                        drawBalls(false);
                        if (menu != null)
                            menu.getItem(0).setVisible(false);
                    }
                } else {
                    RewardManager.getInstance().setRewarded(false);
                    advExpired = false;
                    drawBalls(false);
                    if (menu != null)
                        menu.getItem(0).setVisible(true);
                }
            } else {  //non-member
                if (menu != null)
                    menu.getItem(0).setVisible(true);
            }
        }

        if (adView != null)
            adView.resume();
        super.onResume();
    }

    public void addBallView(TableRow rb, String number) {
        // The number string maps to index number - 1, so "7" gives index 6; a non-numeric string
        // makes parseInt throw.
        BitmapDrawable pictureDrawable = ballDrawables.get(Integer.parseInt(number) - 1);
        // Each ball is a ballSize square centred in its cell.
        TableRow.LayoutParams lp = new TableRow.LayoutParams(ballSize, ballSize);
        lp.gravity = Gravity.CENTER;

        ImageView iv = new ImageView(activity);
        iv.setImageDrawable(pictureDrawable);
        iv.setAdjustViewBounds(true);
        iv.setLayoutParams(lp);
        rb.addView(iv);
    }

    public void drawBalls(boolean showDoneMsg) {
        // Stored statically and read by the handler when the download finishes, so the latest call
        // decides whether the message shows.
        showDoneMessage = showDoneMsg;

        // The same count goes into the URL query and into the title, so the heading matches the
        // list requested.
        String numOfItems = (advExpired)?"200":"100";
        String xmlFile = "https://apps.lotto-history.example/android/RestService/RestController.php?xmlfile=history" + numOfItems;

        TextView tvTitle = rootView.findViewById(R.id.tvHistoryTitle);
        tvTitle.setText(String.format(getString(R.string.hist_title), numOfItems));

        historyTable = rootView.findViewById(R.id.historyTable);
        // Rows are removed before the download starts, so the table stays empty while the spinner
        // runs.
        historyTable.removeAllViews();

        if (app.isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            // Building the task bumps downloads on this thread, which makes any earlier download's
            // result stale to the handler.
            workerThread = new Thread(new DownloadXmlTask(xmlFile));
            workerThread.start();
        } else {
            // Any exception while building or showing the dialog is swallowed, leaving the emptied
            // table and no spinner.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(R.string.error_title)
                        .setMessage(getString(R.string.err_no_internet))
                        .setIcon(R.drawable.ic_error_icon)
                        .setCancelable(false)
                        .setNegativeButton("OK", DismissClickListener.INSTANCE);
                builder.create().show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Bound to the main looper, so rows are built on the UI thread even though the worker thread
     * sends the message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // A download that a later drawBalls replaced would add its rows to the new ones.
            if (message.arg1 != downloads) return;
            switch (message.what) {
                case 1:  //Success
                    if ((message.obj != null) && (activity != null)) {
                        // The worker only ever puts a List<HistoryData> in obj, which this cast
                        // relies on.
                        List<HistoryData> histories = (List<HistoryData>) message.obj;
                        TableRow tableRow;
                        TextView textView;
                        TableLayout tableLayout, spec;
                        for (HistoryData data : histories) {
                            tableLayout = historyTable;
                            tableRow = new TableRow(activity);

                            // rowCount starts at 1 when the view is built, so the first row is
                            // plain and every second row is shaded; drawBalls does not reset it, so
                            // later reloads continue the count.
                            if (rowCount % 2 == 0)
                                tableRow.setBackgroundColor(altRowColor);
                            rowCount++;

                            tableRow.setLayoutParams(new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.MATCH_PARENT,
                                    TableLayout.LayoutParams.WRAP_CONTENT
                            ));

                            // Width 0 with weights 0.2 and 0.8 splits the row 1:4 between the draw
                            // label and the balls.
                            TableRow.LayoutParams defaultLP_s = new TableRow.LayoutParams(
                                    0,
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    0.2f
                            );
                            defaultLP_s.gravity = Gravity.CENTER;

                            //draw number
                            LayoutInflater inflater = (LayoutInflater) HistoryFragment.this.inflater;
                            // Inflated with the container but not attached, so the label takes its
                            // params and is then added to this row by hand.
                            textView = (TextView) inflater.inflate(R.layout.label_small, container, false);
                            textView.setText(String.format(getString(R.string.hist_draw), data.drawNo, data.drawDate));
                            textView.setGravity(Gravity.CENTER);
                            textView.setLayoutParams(defaultLP_s);
                            textView.setTextColor(getResources().getColor(R.color.textColor));
                            tableRow.addView(textView);

                            //draw numbers
                            spec = new TableLayout(activity);
                            TableRow.LayoutParams tableRowLP_m = new TableRow.LayoutParams(
                                    0,
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    0.8f
                            );
                            tableRowLP_m.setMargins(0, rowMargin, 0, rowMargin);
                            tableRowLP_m.gravity = Gravity.CENTER;
                            spec.setLayoutParams(tableRowLP_m);
                            // Stretching lets the seven balls and the "+" share the nested table's
                            // width evenly.
                            spec.setStretchAllColumns(true);
                            spec.setGravity(Gravity.CENTER);

                            TableRow tRow = new TableRow(activity);
                            tRow.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT, // android.widget.TableRow.LayoutParams.WRAP_CONTENT (-2)
                                    TableRow.LayoutParams.WRAP_CONTENT
                            ));

                            addBallView(tRow, data.no1);
                            addBallView(tRow, data.no2);
                            addBallView(tRow, data.no3);
                            addBallView(tRow, data.no4);
                            addBallView(tRow, data.no5);
                            addBallView(tRow, data.no6);

                            //draw +
                            textView = (TextView) inflater.inflate(R.layout.label_small, container, false);
                            TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT, // android.widget.TableRow.LayoutParams.WRAP_CONTENT (-2)
                                    TableRow.LayoutParams.WRAP_CONTENT
                            );
                            lp.gravity = Gravity.CENTER_VERTICAL;
                            textView.setText("+");
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextColor(textColor);
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                            textView.setLayoutParams(lp);
                            tRow.addView(textView);

                            //draw spec no.
                            addBallView(tRow, data.spec);

                            spec.addView(tRow);
                            tableRow.addView(spec);
                            tableLayout.addView(tableRow);
                        }

                        //Refresh Done Message
                        if (showDoneMessage) {
                            if (activity != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    // On API 30 and up a Snackbar is shown, where -1 is
                                    // Snackbar.LENGTH_SHORT; older versions get a short toast.
                                    Snackbar.make(rootView, refreshDoneText, -1).show();
                                } else {
                                    Toast.makeText(activity, refreshDoneText, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    break;
                // A failure builds nothing and shows no message; it still falls through to hide
                // the spinner.
                case 0: //Fail
                    break;
                default:
                    super.handleMessage(message);
            }

            // Runs for the newest download's success, failure and unknown messages alike, so the
            // spinner always stops.
            progressBar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * An inner class, so it reads the fragment's app, handler and downloads counter directly.
     */
    public class DownloadXmlTask implements Runnable {
        public final String url;
        public final int download;

        public DownloadXmlTask(String url) {
            this.url = url;
            // The constructor runs on the UI thread inside drawBalls, so this increment and the
            // handler's comparison never run at the same time.
            download = ++downloads;
        }

        @Override
        public void run() {
            // The message is obtained up front and stamped, so the success and failure paths both
            // carry this download's number.
            Message message = handler.obtainMessage();
            message.arg1 = download;
            XMLReader xmlReader;
            HttpURLConnection conn = null;
            try {
                URL oUrl = new URL(url);
                // The same date string feeds the authorization value and the x-date header, so the
                // two match.
                String currDateStr = app.getDateString();
                String key = app.getAuthorization(getString(R.string.API_KEY), currDateStr);

                conn = (HttpURLConnection)
                        FirebasePerfUrlConnection.instrument(oUrl.openConnection());
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Authorization", key);
                conn.setRequestProperty("Accept", "application/xml");
                conn.setRequestProperty("x-date", currDateStr);
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(false);

                // The code is not checked here; for an error status getInputStream throws, and the
                // catch then sends a failure.
                int responseCode = conn.getResponseCode();

                InputStream inputStream = conn.getInputStream();
                InputSource inputSource = new InputSource(inputStream);
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                xmlReader = sp.getXMLReader();

                HistoryHandler historyHandler = new HistoryHandler();
                xmlReader.setContentHandler(historyHandler);
                xmlReader.parse(inputSource);
                List<HistoryData> histories = historyHandler.histories;

                // A null or empty list counts as failure, so the handler builds no rows.
                if ((histories != null) && !histories.isEmpty()) {
                    message.what = 1;
                    message.obj = histories;
                } else {
                    message.what = 0;
                }
                // This send is the try block's last call, so a failure before it sends only the
                // catch's message.
                message.sendToTarget();

            } catch (Exception e) {
                message.what = 0;
                message.sendToTarget();
                Log.e(tag, "DownloadXMLTask:" + e.toString());
            } finally {
                // The connection is released on both the success and the failure path.
                if (conn != null) conn.disconnect();
            }
        } //end of run
    }
}
