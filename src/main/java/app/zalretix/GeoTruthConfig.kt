package app.zalretix

/** Where and as whom the SDK reports: backend host, API key and the device key id. */
data class GeoTruthConfig(val host: String, val apiKey: String, val device: String)
