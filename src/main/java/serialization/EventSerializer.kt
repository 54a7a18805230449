package serialization

import com.facebook.appevents.AppEvent

/** Picks the events that may go to the Facebook app for processing on the device. */
object EventSerializer {
    // Implicit events the app logs by itself; only these of the implicit ones are sent.
    private val ALLOWED_IMPLICIT_EVENTS = setOf("fb_mobile_purchase", "StartTrial", "Subscribe")

    /** The event as a batch of one, or none when it may not leave the app. */
    @JvmStatic
    fun serializeEvents(event: AppEvent): List<AppEvent> {
        val eligible = !event.isImplicit || event.name in ALLOWED_IMPLICIT_EVENTS
        return if (eligible && event.isChecksumValid) listOf(event) else emptyList()
    }
}
