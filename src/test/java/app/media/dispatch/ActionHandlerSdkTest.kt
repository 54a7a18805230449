/*
 * Tests ActionHandler in several roles built from SDK pieces: decoding the stored API secret,
 * choosing a schedule mechanism, switching features on and off, and reading the screen state.
 * Secrets are encrypted with a fresh random AES key each run and then Base64-encoded. Two stored
 * formats are covered: a JSON object in shared preferences, and a legacy ampersand-joined list
 * that gets migrated. The feature test wires real repositories to Robolectric's connectivity and
 * telephony managers and checks their registrations through the shadows.
 */
package app.media.dispatch

import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Base64
import app.settings.SettingsHolder
import app.util2.GeneralConfig
import app.util2.LogFileManager
import app.util2.SchedulerSettings
import app.util2.SdkSettings
import app.util2.ServiceStateConfig
import app.util2.TaskSchedulerConfig
import crash.CrashReporter
import crypto.AesCipher
import holders.ValueHolder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import platform.DeviceInfo
import sdk.ApiSecret
import sdk.DeviceConnectionRepository
import sdk.DiskLogger
import sdk.NetworkMonitor
import sdk.PhoneStateRepository
import sdk.Schedule
import sdk.ScheduleType
import sdk.SdkConfig
import sdk.SdkLog
import sdk.TelephonyProvider
import secrets.SecretsCryptor
import storage.SecretStore
import java.security.SecureRandom

@RunWith(RobolectricTestRunner::class)
class ActionHandlerSdkTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A random 32-byte key is made each run, and both AesCipher and part use it, so what part
     * encrypts the decoder can decrypt.
     */
    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val decoder = ActionHandler(AesCipher(key), SecretsCryptor(CrashReporter()))

    /**
     * Encrypts with the test key and Base64-encodes without line breaks, which is the form each
     * stored part takes.
     */
    private fun part(text: String) = Base64.encodeToString(AesCipher.encrypt(key, text.toByteArray()), Base64.NO_WRAP)

    @Test
    fun storedSecretDecodesToApiSecret() {
        val json = JSONObject()
            .put("client", JSONObject().put("hmac", "h").put("", "i").put("secret", "s").put("code", "c")
                .put("sentryUrl", "https://sentry").put("tutelaApiKey", "t"))
            .put("endpoints", JSONObject().put("api", "https://api").put("data", "https://data-api"))
        val prefs = context.getSharedPreferences("sdk", Context.MODE_PRIVATE)
        // The whole JSON is stored as a single encrypted part under sdk_secret.
        prefs.edit().putString("sdk_secret", part(json.toString())).commit()

        val secrets = ActionHandler(SecretStore(prefs), decoder).getApiSecrets()

        // The client fields fill the first six ApiSecret values, and the two endpoints fill the
        // last two.
        assertEquals(ApiSecret("h", "i", "s", "c", "https://sentry", "t", "https://api", "https://data-api"), secrets)
    }

    @Test
    fun legacySecretWithSwappedEndpointsIsMigratedAndReencrypted() {
        val parts = listOf("i", "s", "h", "c", "https://data-api", "https://api", "https://sentry")
        // The legacy form is the Base64 key followed by seven encrypted parts, all joined by &.
        val legacy = (listOf(Base64.encodeToString(key, Base64.NO_WRAP)) + parts.map(::part)).joinToString("&")

        val result = decoder.decodeSecrets(legacy)

        // The values map by position. Part 3 becomes the first value, parts 1, 2 and 4 the next
        // three, and part 7 the fifth. Parts 6 and 5 fill the two endpoints, in swapped order.
        val expected = ApiSecret("h", "i", "s", "c", "https://sentry", "", "https://api", "https://data-api")
        assertEquals(expected, result.apiSecret)
        // After migration the secret is encrypted again in the new form, so the result differs
        // from the legacy string.
        assertNotEquals(legacy, result.encrypted)
    }

    @Test
    fun undecodableSecretGivesNullAndCrashReport() {
        // Input that is not Base64 must not throw; the result carries no secret, and the failure
        // is reported instead.
        val result = decoder.decodeSecrets("%%not-base64%%")

        assertNull(result.apiSecret)
        // The report is found through Robolectric's captured log under the CrashLogger tag.
        assertTrue(ShadowLog.getLogsForTag("CrashLogger").any { "decoding ApiSecret" in it.msg })
    }

    @Test
    fun scheduleTypePicksItsMechanism() {
        val rolling = ValueHolder("rolling", null)
        val fixed = ValueHolder("fixed", null)
        val event = ValueHolder("event", null)
        // Each ScheduleType maps to its own holder, and the very same instance is returned.
        val mechanisms = ActionHandler(rolling, fixed, event)

        assertSame(rolling, mechanisms.getMechanism(Schedule(ScheduleType.ROLLING_WINDOW)))
        assertSame(fixed, mechanisms.getMechanism(Schedule(ScheduleType.FIXED_WINDOW)))
        assertSame(event, mechanisms.getMechanism(Schedule(ScheduleType.EVENT_BASED)))
    }

    @Test
    fun featuresRegisterAndRemoveListenersAndDiskLogger() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val telephony = context.getSystemService(TelephonyManager::class.java)
        val phoneState = PhoneStateRepository(telephony, Handler(Looper.getMainLooper()))
        // The provider maps subscription 1 to phoneState, and its selector always answers 1.
        val repository = DeviceConnectionRepository(NetworkMonitor(connectivity), TelephonyProvider(mapOf(1 to phoneState)) { 1 })
        val settings = SdkSettings("", 0, 0, "", "", GeneralConfig(ServiceStateConfig("")),
            TaskSchedulerConfig(SchedulerSettings(), emptyList(), true))
        val diskLogger = DiskLogger(LogFileManager(context.filesDir.path, SettingsHolder(settings))) { }
        val features = ActionHandler(repository, arrayListOf(phoneState), diskLogger)
        // Both features get the same on or off value, so a single update switches everything
        // together.
        fun config(on: Boolean) = SdkConfig(settings = SdkConfig.Settings(SdkConfig.Feature(on), SdkConfig.Feature(on)))

        features.updateFeatures(config(true))
        // phoneState was given a main-looper handler, so the looper is idled to run anything
        // queued there before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(shadowOf(connectivity).networkCallbacks.isEmpty())
        // With features on, there must be a network callback, the repository must be in both
        // phone-state listener lists, and telephony must listen for cell location and service
        // state.
        assertTrue(repository in phoneState.cellLocationListeners && repository in phoneState.serviceStateListeners)
        assertEquals(PhoneStateListener.LISTEN_CELL_LOCATION or PhoneStateListener.LISTEN_SERVICE_STATE,
            shadowOf(telephony).eventFlags)
        assertTrue(diskLogger in SdkLog.loggers)

        // Switching features off must undo every registration, down to LISTEN_NONE and removing
        // the disk logger from SdkLog.loggers.
        features.updateFeatures(config(false))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())
        assertTrue(phoneState.cellLocationListeners.isEmpty() && phoneState.serviceStateListeners.isEmpty())
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).eventFlags)
        assertFalse(diskLogger in SdkLog.loggers)
    }

    @Test
    fun screenProbesReadTheirManagersOrGiveNull() {
        val keyguard = context.getSystemService(KeyguardManager::class.java)
        val power = context.getSystemService(PowerManager::class.java)
        shadowOf(keyguard).setKeyguardLocked(true)
        shadowOf(power).setIsInteractive(false)

        // The probes read the PowerManager and KeyguardManager they are given; the shadows above
        // set them to locked and not interactive.
        val probes = ActionHandler(power, keyguard, DeviceInfo(), 0)
        assertEquals(true, probes.isKeyguardLocked())
        assertEquals(false, probes.isScreenInteractive())

        // Without managers, both probes answer null rather than false.
        val without = ActionHandler(null, null, DeviceInfo(), 0)
        assertNull(without.isKeyguardLocked())
        assertNull(without.isScreenInteractive())
    }
}
