package connectivity

import org.json.JSONObject

/** One HEAD request's timing against one endpoint. */
class HttpHeadLatencyItem(val endpoint: String, val latencyMs: Long, val httpCode: Int) {
    fun toJson(): JSONObject = JSONObject().put("endpoint", endpoint).put("latency", latencyMs).put("code", httpCode)
}

class HttpHeadLatencyResult(val results: List<HttpHeadLatencyItem>)
