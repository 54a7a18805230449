/*
 * Immutable rule settings: priority, an on/off flag and a numeric limit, all fixed at
 * construction.
 */
package app.rules;

public final class RuleConfig {
    public final int priority;
    public final boolean enabled;
    public final int limit;

    public RuleConfig(int priority, boolean enabled, int limit) {
        this.priority = priority;
        this.enabled = enabled;
        this.limit = limit;
    }
}
