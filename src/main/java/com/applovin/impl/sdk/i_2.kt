package com.applovin.impl.sdk

import java.io.File

/** The ad content cache (AppLovin internal): files of shown ads under [directory]. */
class i_2(private val directory: File) {
    companion object {
        /** Deletes cached ad content older than [maxAgeMs]. */
        @JvmStatic
        fun c(cache: i_2, maxAgeMs: Long) {
            val oldest = System.currentTimeMillis() - maxAgeMs
            cache.directory.listFiles()?.filter { it.isFile && it.lastModified() < oldest }?.forEach { it.delete() }
        }
    }
}
