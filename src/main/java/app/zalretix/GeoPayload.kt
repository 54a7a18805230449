package app.zalretix

/** Data the SDK reports to its backend (device and geo facts). */
interface GeoPayload
