package storage

import android.content.SharedPreferences

/** Where the SDK keeps its encrypted secret ("sdk_secret") between runs. */
class SecretStore(private val preferences: SharedPreferences) {
    fun getString(key: String, default: String?): String? = preferences.getString(key, default)
}
