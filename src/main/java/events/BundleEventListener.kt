package events

import android.os.Bundle

/** Told about an event by its numeric code, with the event's extras. */
fun interface BundleEventListener {
    fun onEvent(i: Int, bundle: Bundle)
}
