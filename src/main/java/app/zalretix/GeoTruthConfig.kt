package app.zalretix

/** Where and as whom the SDK reports: backend host, API key and the device's public key (Base64 X.509). */
data class GeoTruthConfig(val host: String, val apiKey: String, val device: String)
