package app.zalretix;

import tracking.Accuracy;

/** Says whether the SDK may talk to its backend now. */
public interface ConnectivityChecker {
    /** True when the cached backend settings are missing or too old. */
    boolean isStale();

    /** True when enough time passed since the last send of this kind. */
    boolean isDue(Accuracy throttleKind);
}
