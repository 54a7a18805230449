package com.facebook.appevents

/** Event names and parameter keys that already passed the name check. */
object e_2 {
    @JvmField
    val h: HashSet<String> = HashSet()
}
