package connectivity

import org.json.JSONObject

/** One answer of the connectivity assistant. */
class AssistantResultItem(val name: String, val value: Any?) {
    fun toJson(): JSONObject = JSONObject().put("name", name).put("value", value ?: JSONObject.NULL)
}

/** The assistant's answers for one entity. */
class AssistantResults(val results: List<AssistantResultItem>, val entityId: String)
