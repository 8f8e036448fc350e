/*
 * A process-wide singleton whose public counters only grow. Both block checks always return false,
 * so the counts never stop ads from loading.
 */
package app.util.tracker;

/**
 * Counts the clicks and impressions of the app's ads and says whether ads may load; no rule here
 * blocks them.
 */
public class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    /**
     * Public and unsynchronised; readers see whatever the record methods have added since the
     * process started.
     */
    public int clicks;
    public int nativeClicks;
    public int impressions;

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public boolean isAdBlocked() {
        return false;
    }

    public boolean isNativeAdBlocked() {
        return false;
    }

    public void recordClick() {
        clicks++;
    }

    public void recordNativeClick() {
        nativeClicks++;
    }

    public void recordImpression() {
        impressions++;
    }
}
