/*
 * Keeps custom accessibility actions on views in step with a per-view record of the ids currently
 * added. replaceAction adds the action through ViewCompat and records its id, and removeAction
 * drops both. notifyStateChanged asks accessibility services to re-read a view.
 */
package viewaccess

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import accessaction.AccessibilityActionRef
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import java.util.WeakHashMap

/** Custom accessibility actions of views, and the ids each view currently offers. */
object ViewAccessibility {
    /**
     * Weak keys let a view that nothing else references be collected together with its id set. The
     * map has no locking of its own.
     */
    @JvmStatic
    val registry = WeakHashMap<View, MutableSet<Int>>()

    @JvmStatic
    fun removeAction(actionId: Int, view: View) {
        ViewCompat.removeAccessibilityAction(view, actionId)
        registry[view]?.remove(actionId)
    }

    @JvmStatic
    fun replaceAction(view: View, action: AccessibilityActionRef, command: AccessibilityViewCommand) {
        ViewCompat.replaceAccessibilityAction(view, action.action, null, command)
        registry.getOrPut(view) { HashSet() }.add(action.id)
    }

    /** Tells accessibility services the view's actions changed (changeTypes 0: undefined). */
    @JvmStatic
    fun notifyStateChanged(changeTypes: Int, view: View) {
        val manager = view.context.getSystemService(AccessibilityManager::class.java) ?: return
        // Nothing is sent while accessibility is off or the view is not attached to a window.
        if (!manager.isEnabled || !view.isAttachedToWindow) return
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        event.contentChangeTypes = changeTypes
        view.sendAccessibilityEventUnchecked(event)
    }
}
