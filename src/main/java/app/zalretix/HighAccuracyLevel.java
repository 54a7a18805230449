/*
 * Supplies two shared PriorityLevel instances: HIGH_ACCURACY with level 2 and PASSIVE with level
 * 0.
 */
package app.zalretix;

public final class HighAccuracyLevel extends PriorityLevel {

    public static final HighAccuracyLevel HIGH_ACCURACY;
    public static final HighAccuracyLevel PASSIVE;

    public HighAccuracyLevel(int level) { super(level); }

    static {
        HIGH_ACCURACY = new HighAccuracyLevel(2);
        PASSIVE = new HighAccuracyLevel(0);
    }

}
