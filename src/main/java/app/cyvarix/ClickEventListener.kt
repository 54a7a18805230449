/*
 * ClickEventListener wraps the click listener already set on a root view. On each click it runs
 * that original listener first, then logEvent, so the app's own behavior happens even when logging
 * bails out. Both views are held weakly, so the listener does not keep them alive, and logging
 * stops once either view is collected. Each entry point checks CrashShieldHandler first and does
 * nothing for an object marked as crashing; throwables are routed to handleThrowable.
 */
package app.cyvarix

import android.view.View

import com.facebook.internal.w_2

import crashshield.CrashShieldHandler

import java.lang.ref.WeakReference
import java.util.HashSet
import java.util.Locale

import org.json.JSONObject

import viewhierarchy.ViewListeners

class ClickEventListener(
    rootView: View,
    targetView: View,
    activityName: String
) : View.OnClickListener {


    companion object {
        @JvmField
        val listenerSet = HashSet<View?>()
    }

    /**
     * Captured once at construction, so a listener set on rootView afterwards is not called.
     */
    val originalListener: View.OnClickListener? = ViewListeners.getExistingOnClickListener(rootView)
    val targetViewRef: WeakReference<View?>
    val rootViewRef: WeakReference<View?>
    val activityName: String

    init {
        targetViewRef = WeakReference(targetView)
        rootViewRef = WeakReference(rootView)
        // Example: "MainActivity" becomes "mainactivity" and then "main"; every occurrence of
        // "activity" is removed.
        this.activityName = activityName.lowercase(Locale.getDefault()).replace("activity", "", false)
    }

    /**
     * Returns early when either view is gone, no path id can be built from the root's text, or
     * EventPredictor already handles that path.
     */
    fun logEvent() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }

        try {
            val target = targetViewRef.get()
            val root = rootViewRef.get()
            if (target == null || root == null) {
                return
            }

            try {
                val buttonText = ViewHierarchyReader.getText(root)
                val pathID = PathIdGenerator.getPathId(root, buttonText) ?: return
                if (EventPredictor.isPathHandled(pathID, buttonText)) {
                    return
                }

                val parameters = JSONObject()
                parameters.put("view", ViewHierarchyReader.getDictionary(target, root))
                parameters.put("screenname", activityName)
                if (!CrashShieldHandler.isObjectCrashing(this)) {
                    try {
                        w_2.T(Runnable {
                        })
                    } catch (t: Throwable) {
                        CrashShieldHandler.handleThrowable(this, t)
                    }
                }
            } catch (e: Exception) {
                //Ignore
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(this, t)
        }
    }

    override fun onClick(view: View) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }

        try {
            if (CrashShieldHandler.isObjectCrashing(this)) {
                return
            }

            try {
                if (CrashShieldHandler.isObjectCrashing(this)) {
                    return
                }

                try {
                    // A throwable from the original listener skips logEvent and goes to
                    // handleThrowable.
                    originalListener?.onClick(view)
                    logEvent()
                } catch (t: Throwable) {
                    CrashShieldHandler.handleThrowable(this, t)
                }
            } catch (t: Throwable) {
                CrashShieldHandler.handleThrowable(this, t)
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(this, t)
        }
    }
}
