/*
 * Shows the latest lottery draw. A background thread downloads an XML feed over HTTP and parses it
 * with a SAX handler, then hands the list of draws to a main-looper Handler, which rebuilds the
 * draw labels, the prize table and the row of numbered balls. onCreate must run before
 * onCreateView, because the latter reads app and prefs, and onAttach sets activity, which building
 * views, dialogs and messages needs. onViewCreated wires the swipe-to-refresh listener and starts
 * the first fetch, and the refresh gesture starts later ones. Results travel as a Message whose
 * what is 0 for no data or failure, and 1 with the list in obj. The fragment also owns a banner
 * AdView and, when a preference allows, a native ad that NativeAdBinder stores in nativeAd, and it
 * releases both in its lifecycle callbacks.
 */
package app.analysis.ui;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analysis.model.LatestData;
import app.analysis.model.LatestHandler;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.wingchan.singtoto.MyApp;
import net.wingchan.singtoto.R;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LatestFragment extends Fragment {
    public View rootView;
    public MyApp app;
    public SharedPreferences prefs;
    public LayoutInflater inflater;
    /**
     * Side length in pixels of every ball image, computed in onCreateView from the scaled resource
     * factor. addBallView uses it for both width and height.
     */
    public int ballSize;
    /**
     * Text size in pixels for ball numbers. addBallView falls back to half the smaller bitmap side
     * when this is negative.
     */
    public int ballFontSize;
    /**
     * Both strings are read once in onCreateView, so the handler can show them without another
     * resource lookup.
     */
    public String refreshDoneMessage;
    public String noDataMessage;
    public int textColor;
    public int redTextColor;
    public int backgroundColor;
    /**
     * Top and bottom margin of every prize cell, applied by createLabelView.
     */
    public int midRowMargin;
    /**
     * Bound to the main looper, so handleMessage and every view change it makes run on the UI
     * thread, even though messages come from fetchThread. It is created with the fragment, before
     * any view exists.
     */
    public final Handler resultHandler = new ResultHandler(Looper.getMainLooper());
    /**
     * Log tag used when a download fails.
     */
    public final String tag = LatestFragment.class.getName();
    /**
     * The container passed to onCreateView. Later inflation of labels and of the native ad layout
     * uses it only to build layout params, never attaching to it.
     */
    public ViewGroup parentContainer;
    /**
     * Set in onAttach and cleared in onDetach. A null here is how the handler and showMessage tell
     * that the fragment is detached.
     */
    public Activity activity;
    public FrameLayout adViewContainer;
    public AdView adView;
    public SwipeRefreshLayout refreshLayout;
    public ProgressBar progressBar;
    /**
     * Written by each fetchLatest call and read only when a result arrives, so a later call
     * decides whether an earlier pending result shows the refresh message.
     */
    public boolean refreshMessageEnabled = false;
    /**
     * Holds only the most recently started download; fetchLatest replaces it without stopping an
     * earlier thread.
     */
    public Thread fetchThread;
    /**
     * Current native ad, stored by NativeAdBinder and destroyed in onDestroy.
     */
    public NativeAd nativeAd;
    public FrameLayout nativeAdContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        // Kept for createLabelView and NativeAdBinder, which inflate views after this method
        // returns.
        parentContainer = container;
        this.inflater = inflater;
        // The integer resource is scaled by app and then passed to getBallSize to get the pixel
        // size used for the ball images.
        final int ballScale_fragment_latest = getResources().getInteger(R.integer.BallScaleFactor_Latest);
        // This needs app, which onCreate sets, so onCreate must have run before onCreateView.
        final int ballScale = app.getScaledValue(ballScale_fragment_latest);
        ballSize = app.getBallSize(ballScale,true);
        // getDimension returns pixels as a float; the cast drops the fraction.
        ballFontSize = (int) getResources().getDimension(R.dimen.BallFontSize);
        // pre-load messages
        refreshDoneMessage = getString(R.string.msg_refreshdone);
        noDataMessage = getString(R.string.msg_no_data_found);
        // These colours are cached for the prize rows and the plus sign built later by the
        // handler.
        textColor = getResources().getColor(R.color.textColor);
        redTextColor = getResources().getColor(R.color.redTextColor);
        backgroundColor = getResources().getColor(R.color.backgroundColor);
        midRowMargin = (int) getResources().getDimension(R.dimen.midRowMargin);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        progressBar = rootView.findViewById(R.id.progressBar);

        // This is the same preferences object as prefs; it is read here for the native ad switch.
        final SharedPreferences adPref = app.preferences;

        // A banner left over from an earlier view is destroyed before it is replaced. The new one is
        // built from activity, which onAttach sets.
        if(adView != null) adView.destroy();
        adView = new AdView(activity);
        // The ad unit id is read from preferences under the key named by latest_id, with the
        // bundled resource id as the default when that key is unset.
        final String latest_ID = prefs.getString(getString(R.string.latest_id), getString(R.string.AdMob_latest_ID));
        adView.setAdUnitId(latest_ID);
        adViewContainer = rootView.findViewById(R.id.ad_view_container);
        // View.post defers the banner setup until the container is attached and its queue runs,
        // instead of running it during inflation.
        adViewContainer.post(new BannerAdRunnable(LatestFragment.this));
        // native ad only when enabled in the preferences
        if(adPref.getBoolean("latest", false))
        {
            // Without the preference, this call does not look up the container, and NativeAdBinder
            // does not add a view when the field is null.
            nativeAdContainer = rootView.findViewById(R.id.nativeAd_view_container);
            nativeAdContainer.post(new NativeAdRunnable(LatestFragment.this));
        }

        return rootView;
    }

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // onCreateView reads both of these fields, so they must be set here first.
        app = MyApp.instance;
        prefs = app.preferences;
	}

    @Override
    public void onResume() {
        // Keeps the banner's pause and resume in step with the fragment, calling the banner before
        // the base class in both methods.
        if(adView != null)
        {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if(adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed and the field cleared, so the null checks in onResume, onPause
        // and onDestroyView skip it afterwards.
        if(adView != null)
        {
            adView.destroy();
            adView = null;
        }
        resultHandler.removeCallbacks(fetchThread);
        // extra step to cleanup
        if((fetchThread!=null) && (fetchThread.isAlive()))
        {
            // run() never checks the interrupt flag itself, so interrupting only affects calls
            // inside it that respond to interruption.
            fetchThread.interrupt();
            fetchThread = null;
        }
        // The field is not cleared, so NativeAdBinder calls destroy() on this same object again when the
        // next ad arrives.
        if(nativeAd!= null) nativeAd.destroy();
        // Releases the reference to the inflated layout held since onCreateView.
        if(rootView != null) rootView = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Only the views are cleared here. The AdView object survives until onDestroy, or until
        // the next onCreateView destroys and replaces it.
        if(adView != null) adView.removeAllViews();
        if(adViewContainer != null)
        {
            adViewContainer.removeAllViews();
            adViewContainer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on, the handler, showMessage and NativeAdBinder see a null activity and skip
        // showing messages, building rows or placing the native ad.
        activity = null;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // from RefreshLayout listener
        refreshLayout.setOnRefreshListener(() -> {
            // A refresh starts only when all four static flags below are false.
            // setRefreshing(false) runs in both cases, so the swipe spinner closes at once and
            // fetch progress shows through progressBar instead.
            if(!DownloadXMLTaskFastOne.isDLDobe && !DownloadXMLTaskLXL.isDLQuick &&
                    !DownloadXMLTasks.isDLOne && !DownloadXMLTasks.isDLSnowball_Advance)
            {
                // Passing true makes the handler show refreshDoneMessage when the new data
                // arrives.
                fetchLatest(true);
            }
            refreshLayout.setRefreshing(false);
        });
        // from ProgressBar listener
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progressBarColor), PorterDuff.Mode.MULTIPLY);

        // from TextView
        final String disclaimer = app.getDisclaimer();
        TextView upper_disclaimer = rootView.findViewById(R.id.tvNotices);
        // The disclaimer text from app is substituted into the msg_disclaimer format string.
        upper_disclaimer.setText(String.format(getString(R.string.msg_disclaimer), disclaimer));

        // call fetchLatest() now
        fetchLatest(false);
    }

    /**
     * Starts one background download of the feed, or shows a non-cancelable error dialog when app
     * reports no network. The flag decides whether a successful result also shows the refresh-done
     * message. Each call starts a new thread, and the progress bar made visible here is hidden
     * again by the handler on whatever result comes back.
     */
    public void fetchLatest(boolean refreshMessageEnabled) {
        // reset refresh message
        this.refreshMessageEnabled = refreshMessageEnabled;
        if (app.isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            // DownloadTask is an inner class, so the thread keeps a reference to this fragment
            // until run() returns.
            fetchThread = new Thread(new LatestFragment.DownloadTask("https://apps.lottery.example/android/AppRest/RestController.php?xmlfile=latest"));
            fetchThread.start();
        } else {
            // No Internet available
            try {
                // Any exception while building or showing the dialog is ignored, so the call then
                // ends with nothing shown.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(R.string.error_title);
                alertDialog.setMessage(getString(R.string.err_no_internet));
                alertDialog.setIcon(R.drawable.ic_error_icon);
                // With cancel disabled, only the OK button closes the dialog, and its listener
                // dismisses it.
                alertDialog.setCancelable(false);
                alertDialog.setNegativeButton("OK", DismissClickListener.INSTANCE);
                // Showing Alert Message
                alertDialog.create().show();
            } catch (Exception e) {
                // pass
            }
        }
    }

    /**
     * Shows a short message as a Snackbar on rootView from API level 30 up, and as a Toast below
     * that. It does nothing once activity is null.
     */
    public void showMessage(String message) {
        // Display messages to users
        if (activity == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else {
            final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    // create dynamic views for prizes
    public final void addPrizeRow(String txt1, String txt2, String txt3, TableLayout tTable, int[] textColors, int backgroundColor, boolean not_available) {
        // create new TableRow and set parameters
        final TableRow prizeRow = new TableRow(activity);
        // Each call appends one row to tTable with three label cells, or two when not_available is
        // true. textColors needs three entries in the first case and two in the second, since
        // index 2 is read only when the third cell is built. The row and all its cells share the
        // given background colour.
        final TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        prizeRow.setBackgroundColor(backgroundColor);
        prizeRow.setLayoutParams(params);
        prizeRow.setGravity(Gravity.CENTER);
        // populate view
        final TextView view1 = createLabelView(txt1, textColors[0], backgroundColor);
        prizeRow.addView(view1);
        // if not available, span 2 columns
        final TextView view2 = createLabelView(txt2, textColors[1], backgroundColor);
        if (not_available) {
            // The cast holds because createLabelView always sets TableRow.LayoutParams. A span of
            // 2 stretches the second cell across the third column, which is then left out.
            final TableRow.LayoutParams lparams = (TableRow.LayoutParams) view2.getLayoutParams();
            lparams.span = 2;
            view2.setLayoutParams(lparams);
        }
        prizeRow.addView(view2);
        if (!not_available) {
            final TextView view3 = createLabelView(txt3, textColors[2], backgroundColor);
            prizeRow.addView(view3);
        }
        tTable.addView(prizeRow);
    }

    /**
     * Draws text centred on a copy of the bitmap for resId and appends it to the row as an
     * ImageView sized ballSize by ballSize.
     */
    public void addBallView(TableRow lotteryNumberRow, String text, int resId) {
        // create dynamic table layout and related objects
        final TableRow.LayoutParams params = new TableRow.LayoutParams(ballSize, ballSize);
        params.gravity = Gravity.CENTER;
        // use BitmapFactory to decode the resource into a copy (mutable)
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId).copy(Bitmap.Config.ARGB_8888, true);
        // Canvas drawing needs the mutable copy made above. A resource that fails to decode gives
        // a null bitmap there, and the copy call then throws.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2);
        // text size in pixels
        final int bmWidth = bitmap.getWidth();
        final int bmHeight = bitmap.getHeight();
        // A negative ballFontSize selects half the smaller bitmap side, using integer division: a
        // 120 by 101 bitmap gives 101 / 2 = 50 pixels.
        paint.setTextSize(ballFontSize < 0 ? Math.min(bmWidth, bmHeight) / 2 : ballFontSize);
        // draw text to the canvas
        Canvas canvas = new Canvas(bitmap);
        // formula for vertical centering of text by using FontMetrics
        float textHeight = paint.descent() + paint.ascent();
        // ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline enough to centre the glyphs. With ascent -40, descent 10 and a 100-pixel-high
        // bitmap, y = 50 - (-30 / 2) = 65.
        canvas.drawText(text, bmWidth / 2.0f, bmHeight / 2.0f - textHeight / 2.0f, paint);
		final BitmapDrawable bmDrawable = new BitmapDrawable(getResources(), bitmap);
		final ImageView ivBall = new ImageView(activity);
        ivBall.setImageDrawable(bmDrawable);
		ivBall.setAdjustViewBounds(true);
        // Every ball gets the same ballSize square layout, whatever the bitmap's own size.
        ivBall.setLayoutParams(params);
        lotteryNumberRow.addView(ivBall);
    }

    /**
     * Runnable for fetchThread that fetches and parses the feed at objAddress. On success, and on
     * any Exception, it sends its message to resultHandler: what 1 with a non-empty list in obj,
     * or what 0 otherwise.
     */
    public class DownloadTask implements Runnable {
        // instance variable
        private String objAddress;

        // constructor
        public DownloadTask(String address) {
            this.objAddress = address;
        }

        // thread processing
        @Override
        public void run() {
            // create a new instance of Message
            final Message msg = resultHandler.obtainMessage();
            // Declared outside the try so finally can disconnect it, however far the request got.
            HttpURLConnection urlConnection = null;
            try {
                final URL url = new URL(objAddress);
                // The same timestamp string feeds getAuthorization and the x-date header, so both
                // headers describe one moment.
                String now = app.getDateString();
                // getString reads the fragment's resources, which throws once the fragment is no
                // longer attached. The catch turns that into a what 0 result.
                String keyString = app.getAuthorization(getString(R.string.API_KEY), now);
                // Wrapping the connection with the Firebase Performance instrument call lets that
                // library record the request, and the result is still used as an
                // HttpURLConnection.
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Authorization", keyString);
                urlConnection.setRequestProperty("Accept", "application/xml");
                urlConnection.setRequestProperty("x-date", now);
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(false);
                // The status code is not inspected. For error statuses, getInputStream below
                // throws, which lands in the catch and reports no data.
                urlConnection.getResponseCode();
                final InputSource inStream = new InputSource(urlConnection.getInputStream());
                // set up SAX parser
                final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                final SAXParser parser = parserFactory.newSAXParser();
                final XMLReader xReader = parser.getXMLReader();
                // never load external entities
                xReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                // parse fills parser_handler through its content callbacks, and its draws list is
                // read only after parse returns.
                final LatestHandler parser_handler = new LatestHandler();
                xReader.setContentHandler(parser_handler);
                xReader.parse(inStream);
                // fetch the content list
                final List<LatestData> lozs = parser_handler.draws;
                // A null or empty list is treated the same as a failure and reported as what 0.
                if ((lozs == null) || (lozs.isEmpty())) {
                    msg.what = 0;
                } else {
                    msg.what = 1;
                    msg.obj = lozs;
                }
                // send message back to UI thread
                msg.sendToTarget();
            } catch (Exception e) {
                // Any failure, from building the URL through parsing, is reported as what 0, which
                // the handler shows as noDataMessage. The exception text goes only to the log.
                msg.what = 0;
                msg.sendToTarget();
                Log.e(tag, "DownloadXMLTask:" + e.toString());
            } finally {
                // Runs on every path, releasing the connection even after a parse error.
                if (urlConnection != null) urlConnection.disconnect();
            }
        } // end of method run()
    }

    // Show images on UI

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private class ResultHandler extends Handler {
        public ResultHandler(Looper looper) {
            super(looper);
        }

        // Runs on the main thread for each message from DownloadTask. The progress bar is hidden
        // first, whatever the outcome.
        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                case 0:
                    // show message on UI
                    if (activity != null) {
                        showMessage(noDataMessage);
                    }
                    break;
                case 1:
                    final Object obj = msg.obj;
                    // Data arriving after onDetach is dropped here.
                    if ((obj != null) && (activity != null)) {
                        @SuppressWarnings("unchecked")
                        final List<LatestData> lozs = (List<LatestData>) obj;
                        if (lozs.isEmpty()) break;
                        // Every iteration rewrites the same labels and clears and refills the same
                        // two tables. With several entries, the last one is what stays on screen,
                        // and the refresh message is shown once per entry.
                        for(LatestData loz:lozs)
                        {
                            final TableRow lotteryNumberRow;
                            final TableLayout.LayoutParams tparams;
                            // initialize numbers
                            final int midRowColor = getResources().getColor(R.color.AnalysisGrey);
                            // background ball images
                            final Settings ss = new Settings();
                            // Only the first slot of ballImageID is set, to the red and blue ball
                            // drawables, before ballImageFor is called for each number.
                            ss.ballImageID[0] = new int[]{R.drawable.ball_red, R.drawable.ball_blue};
                            // will update the colors when need be
                            final int[] colors = {Color.WHITE, Color.WHITE, Color.WHITE};
                            String text;
                            // update labels
                            final TextView tvDraw = rootView.findViewById(R.id.tvDraw);
                            tvDraw.setGravity(Gravity.END);
                            text = String.format(getResources().getString(R.string.drawNo), loz.drawNo);
                            tvDraw.setText(text);
                            final TextView tvDrawDate = rootView.findViewById(R.id.tvDrawDate);
                            tvDrawDate.setGravity(Gravity.END);
                            tvDrawDate.setText(loz.drawDate);
                            // today's latest drawing
                            final TextView tvEstJackpot = rootView.findViewById(R.id.tvEstJackpot);
                            tvEstJackpot.setGravity(Gravity.END);
                            // A jackpot of exactly "-" shows the not-yet-available text; any other
                            // value is formatted into the estJackpot string.
                            if (loz.jackpot.equals("-"))
                                text = getString(R.string.msg_notyetavailable);
                            else
                                text = String.format(getResources().getString(R.string.estJackpot), loz.jackpot);
                            tvEstJackpot.setText(text);
                            // clear all earlier added views for refresh
                            final TableLayout prizeTable = rootView.findViewById(R.id.prizeTable);
                            // When the layout has no prizeTable, the prize rows are skipped but
                            // the balls are still drawn.
                            if (prizeTable != null) {
                                // Clearing first keeps a refresh from stacking a second set of
                                // rows under the old ones.
                                prizeTable.removeAllViews();
                                // add header row
                                addPrizeRow(getResources().getString(R.string.prizeGroup),
                                        getResources().getString(R.string.shareAmount),
                                        getResources().getString(R.string.noOfWinningShares),
                                        prizeTable,
                                        colors,
                                        getResources().getColor(R.color.latestHeader),
                                        false
                                );
                                // update the prize texts with prizeResults, fill in the blanks and add rows
                                colors[0] = colors[1] = textColor;
                                // The header row above was built with all-white text. From here,
                                // the group and amount columns use textColor and the winners
                                // column uses redTextColor. addPrizeRow reads the array during
                                // each call, so changing it now affects only later rows.
                                colors[2] = redTextColor;
                                final String sGroup = getResources().getString(R.string.group);
                                // An updated value of "0" shows empty rows for groups 1 to 7,
                                // except group 4, whose second cell carries the not-yet-available
                                // text across both value columns. In both branches, odd groups use
                                // midRowColor and even groups use backgroundColor.
                                if (loz.updated.equals("0")) {
                                    addPrizeRow(String.format(sGroup, "1"), "", "", prizeTable, colors, midRowColor, false);
                                    addPrizeRow(String.format(sGroup, "2"), "", "", prizeTable, colors, backgroundColor, false);
                                    addPrizeRow(String.format(sGroup, "3"), "", "", prizeTable, colors, midRowColor, false);
                                    // group 4 spans two columns
                                    addPrizeRow(String.format(sGroup, "4"), getString(R.string.msg_notyetavailable), "", prizeTable, colors, backgroundColor, true);
                                    addPrizeRow(String.format(sGroup, "5"), "", "", prizeTable, colors, midRowColor, false);
                                    addPrizeRow(String.format(sGroup, "6"), "", "", prizeTable, colors, backgroundColor, false);
                                    addPrizeRow(String.format(sGroup, "7"), "", "", prizeTable, colors, midRowColor, false);
                                } else {
                                    addPrizeRow(String.format(sGroup, "1"), loz.prize1, loz.winner1, prizeTable, colors, midRowColor, false);
                                    addPrizeRow(String.format(sGroup, "2"), loz.prize2, loz.winner2, prizeTable, colors, backgroundColor, false);
                                    addPrizeRow(String.format(sGroup, "3"), loz.prize3, loz.winner3, prizeTable, colors, midRowColor, false);
                                    addPrizeRow(String.format(sGroup, "4"), loz.prize4, loz.winner4, prizeTable, colors, backgroundColor, false);
                                    addPrizeRow(String.format(sGroup, "5"), loz.prize5, loz.winner5, prizeTable, colors, midRowColor, false);
                                    addPrizeRow(String.format(sGroup, "6"), loz.prize6, loz.winner6, prizeTable, colors, backgroundColor, false);
                                    addPrizeRow(String.format(sGroup, "7"), loz.prize7, loz.winner7, prizeTable, colors, midRowColor, false);
                                }
                            }
                            // draw lottery result numbers and Supplementary/Special number
                            final TableLayout tlBallResult = rootView.findViewById(R.id.tlBallResult);
                            // Cleared so a refresh replaces the previous balls rather than adding
                            // a second row.
                            tlBallResult.removeAllViews();
                            lotteryNumberRow = new TableRow(activity);
                            tparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                            tparams.gravity = Gravity.CENTER_HORIZONTAL;
                            lotteryNumberRow.setLayoutParams(tparams);

                            // Six main numbers, a plus sign, then the special number, all in one
                            // row. Each drawable comes from ss.ballImageFor with "A" and that
                            // number.
                            addBallView(lotteryNumberRow, loz.no1, ss.ballImageFor("A", loz.no1));
                            addBallView(lotteryNumberRow, loz.no2, ss.ballImageFor("A", loz.no2));
                            addBallView(lotteryNumberRow, loz.no3, ss.ballImageFor("A", loz.no3));
                            addBallView(lotteryNumberRow, loz.no4, ss.ballImageFor("A", loz.no4));
                            addBallView(lotteryNumberRow, loz.no5, ss.ballImageFor("A", loz.no5));
                            addBallView(lotteryNumberRow, loz.no6, ss.ballImageFor("A", loz.no6));
                            final TextView tvPlus = (TextView) inflater.inflate(R.layout.label_medium,
                                    parentContainer, false);
                            tvPlus.setText("+");
                            tvPlus.setTypeface(Typeface.DEFAULT_BOLD);
                            tvPlus.setGravity(Gravity.CENTER);
                            tvPlus.setTextColor(textColor);
                            final TableRow.LayoutParams plusParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            plusParams.gravity = Gravity.CENTER_VERTICAL;
                            tvPlus.setLayoutParams(plusParams);
                            lotteryNumberRow.addView(tvPlus);

                            addBallView(lotteryNumberRow, loz.spec, ss.ballImageFor("A", loz.spec));
                            tlBallResult.addView(lotteryNumberRow);
                            // Shown only when the latest fetchLatest call passed true.
                            if (refreshMessageEnabled) showMessage(refreshDoneMessage);
                        }
                    }
                    break;
                default:
                    // Any other what value goes to the base Handler, whose handleMessage does
                    // nothing.
                    super.handleMessage(msg);
            } // End of switch statement
        } // End of handleMessage
    } // End of ResultHandler

    /**
     * Builds one prize cell from the label_medium layout, whose root must be a TextView for the
     * cast. It uses inflater and parentContainer from onCreateView, so it works only after that
     * has run. The cell fills its row slot, with 1-pixel side margins and midRowMargin above and
     * below.
     */
    public final TextView createLabelView(String text, int color, int backColor) {
        final TextView labelView = (TextView) inflater.inflate(R.layout.label_medium, parentContainer, false);
        labelView.setText(text);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(color);
        labelView.setBackgroundColor(backColor);
        final TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(1, midRowMargin, 1, midRowMargin);
        labelView.setLayoutParams(layoutParams);
        return labelView;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Taken when the fragment is attached; onDetach sets it back to null.
        activity = getActivity();
    }
}
