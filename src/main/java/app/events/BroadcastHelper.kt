/*
 * Wraps LocalBroadcastManager so in-process receivers can be registered and unregistered by action
 * name, and sends events through a task on a new background thread instead of directly. Receivers
 * are always registered against the application context, so passing an Activity does not make the
 * manager keep that Activity. Function handlers are wrapped in a BroadcastReceiver cached in a
 * WeakHashMap keyed by the handler, so the same lambda instance can later be unregistered. A
 * different lambda instance, even with an identical body, is a different key.
 */
package app.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.callbacks.EventTask
import logging.Logger
import app.threads.BackgroundThread

object BroadcastHelper {

	@JvmField
	val NO_FLAGS: Int = 0

	@JvmStatic
	fun registerActions(context: Context, broadcastReceiver: BroadcastReceiver,
	                    vararg actions: String
	) {
		// With no actions there is nothing to filter on, so no receiver is registered at all.
		if (actions.isEmpty()) {
			return
		}
		val intentFilter = IntentFilter()
		for (action in actions) {
			intentFilter.addAction(action)
		}

		val localBroadcastManager =
			LocalBroadcastManager.getInstance(context.applicationContext)
		localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)
	}

	@JvmStatic
	fun sendEvent(context: Context, action: String?) {
		val intent = Intent(action)
		// Delivery happens on the started thread, so the caller returns at once. Any failure
		// creating or starting the task is logged and swallowed, so callers never see an
		// exception.
		try {
			val fetchHomeTabsTask =
				EventTask(16, context, intent)
			BackgroundThread(fetchHomeTabsTask).start()
		} catch (ex: Throwable) {
			val logger = Logger.instance
			logger.tag("a")
			logger.error(ex, "Unexpected error while sending event")
		}
	}

	@JvmStatic
	fun unregisterReceiver(context: Context, broadcastReceiver: BroadcastReceiver) {
		LocalBroadcastManager.getInstance(context.applicationContext)
			.unregisterReceiver(broadcastReceiver)
	}

	/** [registerActions] under the name the world filter list uses. */
	@JvmStatic
	fun register(context: Context, broadcastReceiver: BroadcastReceiver, vararg actions: String) =
		registerActions(context, broadcastReceiver, *actions)

	@JvmStatic
	fun unregister(context: Context, broadcastReceiver: BroadcastReceiver) = unregisterReceiver(context, broadcastReceiver)

	/** Receivers made for function handlers, so the same handler can be unregistered. */
	private val handlerReceivers = java.util.WeakHashMap<(Context, Intent) -> Unit, BroadcastReceiver>()

	/** Registers [handler] for [actions]; it is called with each matching event. */
	@JvmStatic
	fun registerReceiver(context: Context, handler: (Context, Intent) -> Unit, actions: Array<String>) {
		// The lookup and insert run under the map's lock because WeakHashMap is not synchronized.
		// Registering the same handler again reuses its cached receiver.
		val receiver = synchronized(handlerReceivers) {
			handlerReceivers.getOrPut(handler) {
				object : BroadcastReceiver() {
					override fun onReceive(context: Context, intent: Intent) = handler(context, intent)
				}
			}
		}
		registerActions(context, receiver, *actions)
	}

	@JvmStatic
	fun unregisterReceiver(context: Context, handler: (Context, Intent) -> Unit) {
		// A handler that was never registered, or was already removed, makes this return without
		// touching the manager.
		val receiver = synchronized(handlerReceivers) { handlerReceivers.remove(handler) } ?: return
		unregisterReceiver(context, receiver)
	}
}
