package remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's remote configuration, standing where Firebase Remote Config would be (that library is
 * not served). It asks no server: its values are the defaults the app sets and the values handed
 * to setFetchedValues, which fetchAndActivate makes active. Each value says where it came from:
 * SOURCE_STATIC (no value), SOURCE_DEFAULT or SOURCE_REMOTE.
 */
class RemoteConfig private constructor() {
    private val defaults = ConcurrentHashMap<String, String>()
    private val active = ConcurrentHashMap<String, String>()

    @Volatile
    private var fetched: Map<String, String>? = null

    @Volatile
    private var lastFetchTimeMillis = -1L

    /** The values by key; parameters is the same view. */
    val values = Values()

    val parameters: Values
        get() = values

    fun setDefaults(defaults: Map<String, Any?>) {
        this.defaults.clear()
        for ((key, value) in defaults) {
            if (value != null) this.defaults[key] = value.toString()
        }
    }

    /** Values the next fetch brings; they become active with fetchAndActivate. */
    fun setFetchedValues(values: Map<String, String>) {
        fetched = values.toMap()
    }

    /** Activates the fetched values, if any; the task answers whether the active values changed. */
    fun fetchAndActivate(): Task<Boolean> {
        lastFetchTimeMillis = System.currentTimeMillis()
        val next = fetched ?: return Tasks.forResult(false)
        fetched = null
        val changed = next != active.toMap()
        active.clear()
        active.putAll(next)
        return Tasks.forResult(changed)
    }

    /** When the last fetch ran; -1 before the first. */
    fun fetchInfo(): FetchInfo = FetchInfo(lastFetchTimeMillis)

    fun getValue(key: String): ConfigValue = values.getValue(key)

    /** The same as getValue, under the name the ad rules call it by. */
    fun d(key: String): ConfigValue = getValue(key)

    fun getString(key: String): String = getValue(key).asString()

    inner class Values {
        fun getValue(key: String): ConfigValue {
            active[key]?.let { return ConfigValue(it, SOURCE_REMOTE) }
            defaults[key]?.let { return ConfigValue(it, SOURCE_DEFAULT) }
            return ConfigValue("", SOURCE_STATIC)
        }

        operator fun get(key: String): ConfigValue = getValue(key)
    }

    class FetchInfo(val fetchTimeMillis: Long)

    companion object {
        const val SOURCE_STATIC = 0
        const val SOURCE_DEFAULT = 1
        const val SOURCE_REMOTE = 2

        private val shared by lazy { RemoteConfig() }

        @JvmStatic
        fun getInstance(): RemoteConfig = shared
    }
}

/** One configuration value and its source; reading it as another type can fail. */
class ConfigValue(private val raw: String, val source: Int) {

    fun asString(): String = raw

    /** The same as source, asLong and asString, under the names the ad rules call them by. */
    val b: Int
        get() = source

    fun c(): Long = asLong()

    fun d(): String = asString()

    /** Throws IllegalArgumentException when the value is not a whole number. */
    fun asLong(): Long {
        if (source == RemoteConfig.SOURCE_STATIC) return 0L
        return raw.trim().toLongOrNull() ?: throw IllegalArgumentException("[Value: $raw] cannot be converted to a long.")
    }

    /** Throws IllegalArgumentException when the value is no boolean word. */
    fun asBoolean(): Boolean {
        if (source == RemoteConfig.SOURCE_STATIC) return false
        return when (raw.trim().lowercase()) {
            "1", "true", "t", "yes", "y", "on" -> true
            "0", "false", "f", "no", "n", "off", "" -> false
            else -> throw IllegalArgumentException("[Value: $raw] cannot be interpreted as a boolean.")
        }
    }
}
