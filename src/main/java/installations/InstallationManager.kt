package installations

import android.content.Context
import com.google.firebase.installations.FirebaseInstallationsException
import installationdata.InstallationEntry
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app installation's id (FID) and its auth token. No installation server is reachable here,
 * so registration is done locally: a new id, a token valid for [TOKEN_LIFETIME_MS].
 */
class InstallationManager(context: Context) {
    val app = App(context.applicationContext ?: context)
    val store = Store(app.context)
    val validator = Validator()

    /** Told of a changed id. */
    val idListeners: MutableList<Any> = CopyOnWriteArrayList()

    /** What the last update ended with: the entry, or the error. */
    val results: MutableList<Any> = CopyOnWriteArrayList()

    @Volatile
    var cachedId: String? = null

    class App(val context: Context) {
        @Volatile
        var deleted = false

        fun ensureActive() = check(!deleted) { "The app was deleted" }
    }

    /** The entry, kept in the app's preferences. */
    class Store(context: Context) {
        private val prefs = context.getSharedPreferences("installation", Context.MODE_PRIVATE)

        fun read(): InstallationEntry = InstallationEntry(
            prefs.getString("id", null),
            prefs.getInt("status", InstallationEntry.NOT_GENERATED),
            prefs.getString("token", null),
            prefs.getLong("expires", 0L),
        )

        fun write(entry: InstallationEntry) {
            prefs.edit().putString("id", entry.id).putInt("status", entry.status)
                .putString("token", entry.authToken).putLong("expires", entry.tokenExpiresAt).apply()
        }
    }

    class Validator {
        /** A token that is missing or expires within the hour needs refreshing. */
        fun needsRefresh(entry: InstallationEntry): Boolean =
            entry.authToken == null || entry.tokenExpiresAt - System.currentTimeMillis() < REFRESH_MARGIN_MS
    }

    fun register(entry: InstallationEntry): InstallationEntry {
        val id = entry.id ?: UUID.randomUUID().toString()
        return InstallationEntry(id, InstallationEntry.REGISTERED, newToken(), System.currentTimeMillis() + TOKEN_LIFETIME_MS)
    }

    fun refreshToken(entry: InstallationEntry): InstallationEntry {
        if (entry.id == null) {
            throw FirebaseInstallationsException("No id to refresh", FirebaseInstallationsException.Status.BAD_CONFIG)
        }
        return entry.copy(authToken = newToken(), tokenExpiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS)
    }

    fun notifyError(error: Exception) {
        results.add(error)
    }

    fun notifyState(entry: InstallationEntry) {
        results.add(entry)
    }

    private fun newToken() = UUID.randomUUID().toString().replace("-", "")

    companion object {
        @JvmField
        val lock = Any()

        const val TOKEN_LIFETIME_MS = 7 * 24 * 60 * 60 * 1000L
        const val REFRESH_MARGIN_MS = 60 * 60 * 1000L
    }
}
