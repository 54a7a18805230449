/*
 * Runs one context-bound task chosen by kind: 0 reports whether Play services are available, 1
 * opens a private preferences file, 3 runs consent-gated startup, and any other kind returns
 * X3.c_2 for the context with a layout resource set. Startup schedules work only once consent is
 * stored: it prepares the shared settings, tags a bundle with INITIALISE_TASKS and hands it to the
 * job-scheduler path or to a started service.
 */
package app.zalretix

import android.app.Application
import android.content.Context
import android.os.Bundle
import app.consent.ConsentStore
import app.service.ServiceIntents
import app.util2.SdkContainer
import app.util2.SdkLogger
import app.util2.SdkServices
import app.util2.SdkState
import app.util2.TaskBundles
import app.util2.TaskType
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Parameterless lambdas bound to [context]; [kind] selects which one [invoke] runs.
 */
internal class SdkInitializer(private val kind: Int, private val context: Context) : () -> Any {

    @Suppress("DEPRECATION")
    override fun invoke(): Any = when (kind) {
        // True only for SUCCESS; any other status code yields false.
        0 -> GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS
        1 -> context.getSharedPreferences("de-prefs-filename", Context.MODE_PRIVATE)
        3 -> {
            val state: AtomicBoolean = SdkState.initialised
            SdkLogger.log("OsSdkApi", "serviceLocatorInitialised() called with: context = $context")

            // Without consent nothing is prepared or scheduled, and only a log line is written.
            if (ConsentStore.hasConsent(context)) {
                SdkLogger.log("OsSdkApi", "Consent has been given.")
                val settings: SdkServices = SdkContainer.settings
                settings.prepare()

                val bundle = Bundle()
                TaskBundles.putTaskType(
                        bundle,
                        TaskType.INITIALISE_TASKS
                )

                val application = context.applicationContext as Application
                // An application that is already stored is kept; it is filled in only when null.
                if (settings.application == null) {
                    settings.application = application
                }

                // The bundle goes either to the job-scheduler path or into a service intent, never
                // both.
                if (settings.capabilities().supportsJobScheduler()) {
                    com.google.common.util.concurrent.d_2.a(context, bundle)
                } else {
                    val scheduleTaskIntent = ServiceIntents.createTaskIntent(context, bundle)
                    // start the service by calling startService() with the scheduleTaskIntent passed in as the
                    // parameter.
                    context.startService(scheduleTaskIntent)
                }
            } else {
                SdkLogger.log("OsSdkApi", "Consent has not been given.")
            }
            Unit
        }
        else -> X3.c_2(context).also { it.setLayoutResource(R.layout.fragment_sdk) }
    }
}
