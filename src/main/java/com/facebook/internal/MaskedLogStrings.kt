package com.facebook.internal

/** Strings masked in the SDK's log output; each entry is handed to the SDK logger too. */
object MaskedLogStrings {
    @JvmField
    val replacements: MutableMap<String, String> = object : HashMap<String, String>() {
        override fun put(key: String, value: String): String? {
            Logger.registerStringToReplace(key, value)
            return super.put(key, value)
        }
    }
}
