package adnetwork;

/**
 * Stand-in for the ad network's rewarded ad. There is no ad network, so it grants no reward: only a
 * test's own call to grantNextReward() makes the next show() grant one.
 */
public final class RewardedAd {
    private static boolean grantNext;

    public static void grantNextReward() {
        grantNext = true;
    }

    public static void show(Runnable onRewarded) {
        if (grantNext) {
            grantNext = false;
            onRewarded.run();
        }
    }
}
