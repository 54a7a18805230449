/*
 * Defines five shared marker instances with no state. With no equals override they are told apart
 * only by identity, and the public default constructor can make more that match none of them.
 */
package app.zalretix;

public final class LayoutBehavior {

    public static final LayoutBehavior NORMAL;

    public static final LayoutBehavior EXPANDED;

    public static final LayoutBehavior COLLAPSED;

    public static final LayoutBehavior HIDDEN;

    public static final LayoutBehavior DRAGGING;

    static {
        NORMAL = new LayoutBehavior();
        EXPANDED = new LayoutBehavior();
        COLLAPSED = new LayoutBehavior();
        HIDDEN = new LayoutBehavior();
        DRAGGING = new LayoutBehavior();
    }

}
