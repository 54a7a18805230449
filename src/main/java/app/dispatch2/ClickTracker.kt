package app.dispatch2

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import crashshield.CrashShieldHandler
import eventbinding.EventBinding

/**
 * Logs the app event bound to a clicked view through the SDK's event logger.
 */
object ClickTracker {
    /**
     * Builds the parameters from the binding and the clicked view, then logs off the main thread.
     * Nothing is logged before the SDK is initialised.
     */
    @JvmStatic
    fun logEvent(mapping: EventBinding, rootView: View, hostView: View) {
        val parameters = getParameters(mapping, hostView)
        if (!FacebookSdk.isInitialized()) {
            return
        }
        FacebookSdk.getExecutor().execute {
            if (!CrashShieldHandler.isObjectCrashing(ClickTracker::class.java)) {
                try {
                    AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(mapping.eventName, parameters)
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(ClickTracker::class.java, e)
                }
            }
        }
    }

    private fun getParameters(mapping: EventBinding, hostView: View): Bundle {
        val params = Bundle()
        for ((name, value) in mapping.parameters) {
            if (value.isNotEmpty()) params.putString(name, value)
        }
        // Marks the event as coming from a binding, not from app code.
        params.putString("_is_fb_codeless", "1")
        if (hostView is TextView) {
            params.putString("_button_text", hostView.text.toString())
        }
        return params
    }
}
