/*
 * The Application stores itself in the static instance and loads the default preferences in
 * onCreate; tests reach preferences through MyApp.instance. A request's date comes from
 * getDateString and is then signed by getAuthorization with the same string, and the size helpers
 * scale dp values to the screen.
 */
package net.wingchan.singtoto;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The application: the shared preferences, the network check, the request signature and the ball
 * sizes that the screens use.
 */
public class MyApp extends Application {
    public static MyApp instance;
    public SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Application.onCreate runs before any activity is created, so screens find instance
        // already set.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; the offline test relies on this.
        return info != null && info.isConnected();
    }

    /** The x-date header: now, as an RFC 1123 date in GMT. */
    public String getDateString() {
        // Locale.US keeps day and month names in English whatever the device language, and the GMT
        // zone makes the time match the literal suffix.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** The Authorization header: HMAC-SHA256 of the date under the API key, in Base64. */
    public String getAuthorization(String apiKey, String date) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(apiKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // Key and date both go in as UTF-8 bytes; NO_WRAP keeps the Base64 value on one header
            // line.
            return Base64.encodeToString(mac.doFinal(date.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors become an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** A ball size given in dp for a screen 360 dp wide, scaled to this screen's width. */
    public int getScaledValue(int scaleFactor) {
        // Multiplies before dividing, so integer division drops only the final fraction: 40 on a
        // 411 dp screen gives 16440 / 360 = 45.
        return scaleFactor * getResources().getConfiguration().screenWidthDp / 360;
    }

    /** A size in dp, converted to pixels when toPixels is set. */
    public int getBallSize(int size, boolean toPixels) {
        // Example: 45 dp at density 2.0 gives 90 px; at 1.5, 67.5 rounds to 68.
        return toPixels ? Math.round(size * getResources().getDisplayMetrics().density) : size;
    }

    public String getDisclaimer() {
        return getString(R.string.disclaimer);
    }
}
