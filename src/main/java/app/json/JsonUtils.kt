package app.json

import com.google.gson.JsonElement
import com.google.gson.JsonParser

object JsonUtils {
    /** The JSON tree of [text]; throws JsonSyntaxException when it is no JSON. */
    @JvmStatic
    fun parse(text: String): JsonElement = JsonParser.parseString(text)
}
