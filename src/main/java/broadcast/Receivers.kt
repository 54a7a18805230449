package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import app.events.BroadcastHelper

/** Registers [receiver] for the in-app broadcasts named by [actions] (see BroadcastHelper). */
fun Context.registerActions(receiver: BroadcastReceiver, vararg actions: String) =
    BroadcastHelper.registerActions(this, receiver, *actions)

fun Context.unregisterActions(receiver: BroadcastReceiver) = BroadcastHelper.unregisterReceiver(this, receiver)
