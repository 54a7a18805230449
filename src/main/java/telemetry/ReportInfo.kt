package telemetry

/** The versions and configuration a measurement report was made under. */
class ReportInfo(
    @JvmField val time: Long,
    @JvmField val appVrsCode: Int,
    @JvmField val dcVrsCode: Int,
    @JvmField val dbVrsCode: Int,
    @JvmField val androidVrs: String?,
    @JvmField val androidSdk: Int,
    @JvmField val clientVrsCode: Int,
    @JvmField val cohortId: String?,
    @JvmField val reportConfigRevision: Int,
    @JvmField val reportConfigId: Int,
    @JvmField val configHash: String?,
    @JvmField val reflection: String?,
)

/** The device's public IP address as seen by the measurement server; null when unknown. */
class IpInfo(@JvmField val publicIp: String?)
