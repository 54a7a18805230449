package app.util2

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Reads the general part of a config ("service_state"). */
class GeneralConfigMapper {
    /**
     * With [fallbackToDefaults] a section the config leaves out takes the default; without it
     * the missing section is an error (JSONException).
     */
    @Throws(JSONException::class)
    fun map(config: JSONObject, defaultConfig: GeneralConfig, fallbackToDefaults: Boolean): GeneralConfig {
        val serviceStateJson = if (fallbackToDefaults) config.optJSONObject("service_state") else config.getJSONObject("service_state")
        val serviceStateConfig = if (serviceStateJson == null) defaultConfig.serviceStateConfig
        else ServiceStateConfig(serviceStateJson.optString("nr_state_regex", defaultConfig.serviceStateConfig.value))
        return GeneralConfig(serviceStateConfig)
    }
}

/** Test servers to and from their JSON form: {"id": 1, "url": "..."}. */
class TestServerItemMapper {
    @Throws(JSONException::class)
    fun fromJsonArray(array: JSONArray): List<TestServer> =
        List(array.length()) { i ->
            val item = array.getJSONObject(i)
            TestServer(item.getInt("id"), item.getString("url"))
        }

    @Throws(JSONException::class)
    fun toJsonArray(servers: List<TestServer>): JSONArray {
        val array = JSONArray()
        for (server in servers) {
            array.put(JSONObject().put("id", server.id).put("url", server.url))
        }
        return array
    }
}
