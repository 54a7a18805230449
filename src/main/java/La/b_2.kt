package La

import J0.l

/**
 * Crash-reporting settings: when they expire, session limits, feature flags and upload pacing.
 */
class b_2(
    @JvmField val expiresAtMillis: Long,
    @JvmField val session: a_2,
    @JvmField val features: l,
    @JvmField val onDemandUploadRatePerMinute: Double,
    @JvmField val onDemandBackoffBase: Double,
    @JvmField val onDemandBackoffMaxSeconds: Int,
) {
    fun isExpired(nowMillis: Long): Boolean = expiresAtMillis < nowMillis
}
