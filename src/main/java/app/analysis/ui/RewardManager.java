/*
 * One process-wide instance holds the flag and the moment it last changed; isExpired compares that
 * moment with the caller's timeout.
 */
package app.analysis.ui;

import android.os.SystemClock;

/**
 * Whether a rewarded ad has been watched, and since when (time since boot, which a change of the
 * clock does not move).
 */
public class RewardManager {
    private static final RewardManager instance = new RewardManager();
    private boolean rewarded;
    private long rewardedAt;

    public static RewardManager getInstance() {
        return instance;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
        // Stamped on every call, false as well as true, so expiry counts from the latest change.
        rewardedAt = SystemClock.elapsedRealtime();
    }

    /** True once the given hours have passed since the reward was set. */
    public boolean isExpired(long hours) {
        // Example: hours 2 is 7,200,000 ms, false at 119 minutes, true from 120.
        return SystemClock.elapsedRealtime() - rewardedAt >= hours * 3600000L;
    }
}
