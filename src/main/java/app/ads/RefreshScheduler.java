/*
 * Holds the last foreground state in visible and the last stamp in lastRefreshDate. A switch from
 * background to foreground calls notifyIfExpired, which stamps the date and, when notifyEnabled is
 * set, hands a copy of it to each registered session.
 */
package app.ads;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Singleton that, on coming to the foreground, records the current date and, when enabled, passes
 * it on to every registered ad session.
 */
public final class RefreshScheduler implements ForegroundTracker.ForegroundCallback {
    public static final RefreshScheduler INSTANCE;

    static {
        final ForegroundTracker tracker = new ForegroundTracker();
        RefreshScheduler scheduler = new RefreshScheduler();
        scheduler.clock = new UtilityHelper(0);
        scheduler.listener = tracker;
        INSTANCE = scheduler;
    }

    public UtilityHelper clock;
    public Date lastRefreshDate;
    public boolean notifyEnabled;
    public ForegroundTracker listener;
    public boolean visible;

    @Override
    public void onForegroundChanged(boolean isForeground) {
        // visible is updated after this check, so repeated foreground callbacks trigger nothing.
        if (!visible && isForeground) {
            notifyIfExpired();
        }

        visible = isForeground;
    }

    public void notifyIfExpired() {
        Date now = new Date();
        // The stamp changes only when the time has moved strictly past it, so two calls in the
        // same millisecond notify only once.
        if (lastRefreshDate == null || now.after(lastRefreshDate)) {
            lastRefreshDate = now;
            if (notifyEnabled) {
                for (Iterator iterator = Collections.unmodifiableCollection(AdSessionRegistry.instance.adSessions).iterator(); iterator.hasNext();) {
                    AdSession refreshRequester = (AdSession) iterator.next();
                    // Each session gets its own clone, so no session can alter lastRefreshDate or
                    // another session's date.
                    Date refreshDate = lastRefreshDate != null ? (Date) lastRefreshDate.clone() : null;
                    refreshRequester.statePublisher.d(refreshDate);
                }
            }
        }
    }
}
