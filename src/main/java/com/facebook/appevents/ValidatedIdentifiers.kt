package com.facebook.appevents

/** Event names and parameter keys that already passed the name check. */
object ValidatedIdentifiers {
    @JvmField
    val names: HashSet<String> = HashSet()
}
