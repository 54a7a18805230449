/*
 * Each activity is keyed by its hashCode in both ViewObserverRegistry.observers and
 * layoutListeners. stopTracking removes the layout listener only when it finds the one that
 * startTracking stored under that key.
 */
package viewtracking

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.cyvarix.ClickEventListener
import app.cyvarix.ViewObserverRegistry
import viewhierarchy.ViewListeners

/**
 * Starts and stops observing the views of an activity: after each layout, every clickable view
 * gets a ClickEventListener that keeps its own listener and logs the click.
 */
object ViewTracking {

    private val layoutListeners = HashMap<Int, ViewTreeObserver.OnGlobalLayoutListener>()

    @JvmStatic
    fun startTracking(activity: Activity) {
        val key = activity.hashCode()
        // put returns the earlier name when the key is already present. A second start for the
        // same activity therefore adds no second layout listener.
        if (ViewObserverRegistry.observers.put(key, activity.localClassName) != null) return
        val root = activity.window?.decorView?.rootView ?: return
        val listener = ViewTreeObserver.OnGlobalLayoutListener { attachClickListeners(root, activity.localClassName) }
        layoutListeners[key] = listener
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // Runs once right away, so views already laid out are wrapped without waiting for the next
        // layout pass.
        attachClickListeners(root, activity.localClassName)
    }

    @JvmStatic
    fun stopTracking(activity: Activity) {
        val key = activity.hashCode()
        ViewObserverRegistry.observers.remove(key)
        val listener = layoutListeners.remove(key) ?: return
        activity.window?.decorView?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
    }

    private fun attachClickListeners(view: View, activityName: String) {
        // A view is wrapped only once. Views whose listener is already a ClickEventListener are
        // skipped, and so is any view for which listenerSet.add returns false.
        if (view.isClickable && ViewListeners.getExistingOnClickListener(view) !is ClickEventListener &&
            ClickEventListener.listenerSet.add(view)
        ) {
            view.setOnClickListener(ClickEventListener(view, view, activityName))
        }
        if (view is ViewGroup) {
            // The walk recurses through every descendant on each layout, so views added later are
            // also reached.
            for (i in 0 until view.childCount) attachClickListeners(view.getChildAt(i), activityName)
        }
    }
}
