package com.facebook.appevents

/** Comparison helpers: nulls sort first. */
object g_2 {
    @JvmStatic
    fun <T : Comparable<*>> c(a: T?, b: T?): Int = compareValues(a, b)
}
