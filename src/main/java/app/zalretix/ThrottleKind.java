/*
 * Defines three shared ThrottleKind values as Accuracy subtypes. It passes id 1, 2 and 0 for the
 * short, medium and long windows, and 4 as version to every one.
 */
package app.zalretix;

import tracking.Accuracy;

public final class ThrottleKind extends Accuracy {

    public static final ThrottleKind SHORT_WINDOW;
    public static final ThrottleKind MEDIUM_WINDOW;
    public static final ThrottleKind LONG_WINDOW;

    static {
        final int i = 4;
        final ThrottleKind shortWindow = new ThrottleKind(1, i);
        SHORT_WINDOW = shortWindow;
        MEDIUM_WINDOW = new ThrottleKind(2, i);
        LONG_WINDOW = new ThrottleKind(0, i);
    }

    public ThrottleKind(int id, int version) {
        super(id, version);
    }
}
