package config

import android.util.Base64
import app.zalretix.GeoTruthConfig
import org.json.JSONObject

/** Reads the SDK configuration blob: Base64 of a JSON object with host, apiKey and device. */
object ConfigParser {
    /** Throws when the blob is not Base64, not JSON, or lacks a field. */
    @JvmStatic
    fun parse(blob: String): GeoTruthConfig {
        val json = JSONObject(String(Base64.decode(blob.trim(), Base64.DEFAULT), Charsets.UTF_8))
        return GeoTruthConfig(json.getString("host"), json.getString("apiKey"), json.getString("device"))
    }
}
