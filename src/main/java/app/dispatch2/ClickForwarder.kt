/*
 * Chains a view's click handling: each click first reaches the listener the host view had when
 * this forwarder was built, then is logged through ClickTracker.logEvent with the binding and both
 * views. Throwables go to the crash-shield handler, and once it reports this object as crashing,
 * clicks are ignored, including by the old listener.
 */
package app.dispatch2

import crashshield.CrashShieldHandler as CrashShield
import eventbinding.EventBinding
import eventbinding.ViewBinding
import android.view.View
import java.lang.ref.WeakReference

class ClickForwarder(val mapping: EventBinding, rootView: View, hostView: View) : View.OnClickListener {

    /**
     * Both views are held weakly so the listener does not keep them alive; they are read again on
     * each click.
     */
    val hostViewRef: WeakReference<View>
    val rootViewRef: WeakReference<View>
    val existingOnClickListener: View.OnClickListener?
    val active: Boolean

    init {
        hostViewRef = WeakReference(hostView)
        rootViewRef = WeakReference(rootView)
        // Read only once here, so a listener set on the host view after this forwarder is built is
        // not chained.
        existingOnClickListener = ViewBinding.getExistingOnClickListener(hostView)
        active = true
    }

    override fun onClick(view: View) {
        if (CrashShield.isObjectCrashing(this)) {
            return
        }
        try {
            if (CrashShield.isObjectCrashing(this)) {
                return
            }
            try {
                if (CrashShield.isObjectCrashing(this)) {
                    return
                }
                try {
                    val listener = this.existingOnClickListener
                    listener?.onClick(view)
                    val rootView = rootViewRef.get()
                    val hostView = hostViewRef.get()
                    // If either view has been collected, the click still reaches the old listener
                    // but is not logged.
                    if (rootView != null && hostView != null) {
                        ClickTracker.logEvent(this.mapping, rootView, hostView)
                    }
                    return
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(this, e)
                    return
                }
            } catch (e: Throwable) {
                CrashShield.handleThrowable(this, e)
                return
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
            return
        }
    }
}
