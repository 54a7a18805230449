/*
 * Decides two things: whether the cached settings are stale by their own maxAgeMillis, and whether
 * a send of a throttle kind is due by the matching window in the settings given at construction.
 */
package app.zalretix;

import kotlin.NoWhenBranchMatchedException;

import tracking.Accuracy;

public final class ThrottleGate implements ConnectivityChecker {
    public final GeoTruthSettings config;
    public final GeoTruthPrefs store;

    public ThrottleGate(GeoTruthSettings configManager, GeoTruthPrefs prefs) {
        this.config = configManager;
        this.store = prefs;
    }

    @Override
    public final boolean isStale() {
        GeoTruthSettings config = store.getCachedSettings();
        // Missing cached settings count as stale. Settings fetched at 1000 with maxAgeMillis 500,
        // read at a clock of 1600, give 600 > 500, so they are stale.
        return config == null || System.currentTimeMillis() - config.fetchedAtMillis > config.maxAgeMillis;
    }

    @Override
    public final boolean isDue(Accuracy throttleKind) {
        GeoTruthPrefs prefs = store;
        // The key appends the kind's id, so id 2 reads "last-sent-key2"; the -1 default stands for
        // no recorded send.
        Long lastSent = prefs.getPrefs().getLong("last-sent-key"+throttleKind.id, -1L);
        if (lastSent == -1L) {
            lastSent = null;
        }
        if (throttleKind.equals(ThrottleKind.SHORT_WINDOW)) {
            GeoTruthSettings config = this.config;
            long shortWindow = config.shortWindowMillis;
            // With no recorded send the kind is due at once. A send exactly one window ago is not
            // yet due, because the test is strict.
            return lastSent == null || (System.currentTimeMillis() - lastSent) > shortWindow;
        }
        if (throttleKind.equals(ThrottleKind.MEDIUM_WINDOW)) {
            GeoTruthSettings config = this.config;
            long mediumWindow = config.mediumWindowMillis;
            return lastSent == null || (System.currentTimeMillis() - lastSent) > mediumWindow;
        }
        if (throttleKind.equals(ThrottleKind.LONG_WINDOW)) {
            GeoTruthSettings config = this.config;
            long longWindow = config.longWindowMillis;
            return lastSent == null || (System.currentTimeMillis() - lastSent) > longWindow;
        }
        else {
            // A kind equal to none of the three ThrottleKind constants throws.
            throw new NoWhenBranchMatchedException();
        }
    }
}
