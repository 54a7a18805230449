package connectivity

/** A throughput upload test's outcome against one test server. */
class ThroughputUploadResult(
    val speed: Long,
    val speedTestBytesOnly: Long,
    val testServer: String?,
    val testServerTimestamp: Long,
    val testSize: Long,
    val testStatus: Int,
    val dnsLookupTime: Long,
    val ttfa: Long,
    val awsDiagnostic: String?,
    val awsEdgeLocation: String?,
    val times: String?,
    val cumulativeBytes: String?,
    val events: String?,
)
