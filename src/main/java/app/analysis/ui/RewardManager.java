package app.analysis.ui;

/**
 * Whether a rewarded ad has been watched, and since when.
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
        rewardedAt = System.currentTimeMillis();
    }

    /** True once the given hours have passed since the reward was set. */
    public boolean isExpired(long hours) {
        return System.currentTimeMillis() - rewardedAt >= hours * 3600000L;
    }
}
