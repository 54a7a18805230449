/*
 * Holds the shared BALANCED priority, a PriorityLevel with level 1.
 */
package app.zalretix;

public final class LowPowerLevel extends PriorityLevel {

    public static final LowPowerLevel BALANCED;

    static {
        BALANCED = new LowPowerLevel(1);
    }

    public LowPowerLevel(int level) { super(level); }

}
