/*
 * Item-click counterpart of ClickForwarder: the adapter view's listener from construction time
 * gets each click first with the same arguments, then the click is logged if both weakly held
 * views are still reachable.
 */
package app.dispatch2

import eventbinding.EventBinding
import android.view.View
import android.widget.AdapterView

import java.lang.ref.WeakReference

class ItemClickForwarder(
    val mapping: EventBinding,
    rootView: View,
    hostView: AdapterView<*>) : AdapterView.OnItemClickListener {

    val hostViewRef: WeakReference<AdapterView<*>?>
    val rootViewRef: WeakReference<View?>
    val existingOnItemClickListener: AdapterView.OnItemClickListener?
    val active: Boolean

    init {
        hostViewRef = WeakReference(hostView)
        rootViewRef = WeakReference(rootView)
        existingOnItemClickListener = hostView.onItemClickListener
        active = true
    }

    /**
     * No crash-shield guard wraps this path, so an exception from the old listener or from logging
     * reaches the caller.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val listener = this.existingOnItemClickListener
        listener?.onItemClick(parent, view, position, id)
        val rootView = rootViewRef.get()
        val hostView = hostViewRef.get()
        if (rootView != null && hostView != null) {
            ClickTracker.logEvent(mapping, rootView, hostView)
        }
    }
}
