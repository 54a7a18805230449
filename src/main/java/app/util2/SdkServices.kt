package app.util2

import android.app.Application
import android.os.Build
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The user's answer about data collection; null until asked. */
class ConsentSource(@Volatile @JvmField var given: Boolean?)

/**
 * The measurement SDK's services and state: the executor its commands run on, its API key and
 * configuration, consent, app visibility, whether it monitors, and its scheduled tasks by name.
 */
open class SdkServices(private val executor: Executor = Executors.newSingleThreadExecutor()) {
    @Volatile var apiKey: String? = null
    @Volatile var missingApiKey = false
    @Volatile var monitoring = false
    @Volatile var appVisible = false
    @Volatile var configJson: String? = null
    val consent = ConsentSource(null)
    val tasks = ConcurrentHashMap<String, Schedule>()

    /** The app the SDK runs in; set once, on the first start after consent. */
    @Volatile var application: Application? = null

    fun getExecutor(): Executor = executor

    fun getConsentSource(): ConsentSource = consent

    /** Without a key the SDK can't report: it stops monitoring and remembers why. */
    fun handleMissingApiKey() {
        missingApiKey = true
        monitoring = false
        SdkLogger.warning("SdkSettings", "No API key: the SDK stays off")
    }

    /** Marks the service locator ready for this process (the first call does it). */
    fun prepare() {
        if (SdkState.initialised.compareAndSet(false, true)) {
            SdkLogger.debug("SdkSettings", "service locator prepared")
        }
    }

    /** What the device's platform level lets the SDK use. */
    fun capabilities(): DeviceSdk = DeviceSdk(Build.VERSION.SDK_INT)
}
