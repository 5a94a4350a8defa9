/*
 * Keeps one shared instance and rewrites its flag from the default preferences on every
 * getInstance call, so each caller gets the value stored at that moment.
 */
package app.analysis.ui;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the ad period is active: the preference "adPeriod", on unless it says otherwise.
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();
    public boolean adPeriodActive;

    public static AdConfig getInstance(Context context) {
        instance.adPeriodActive = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("adPeriod", true);
        return instance;
    }
}
