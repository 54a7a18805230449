/*
 * Serves as the base type for priority values, each holding an integer level fixed at
 * construction.
 */
package app.zalretix;

public abstract class PriorityLevel {

    public final int level;

    public PriorityLevel(int level) { this.level = level; }

}
