package com.applovin.impl.sdk

import android.app.Activity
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

        /** The ad's screen is closing for good: what it showed is no longer needed. */
        @JvmStatic
        fun d(cache: i_2, activity: Activity) {
            if (activity.isFinishing) cache.directory.listFiles()?.filter { it.isFile }?.forEach { it.delete() }
        }

        /** Deletes one cached file by name. */
        @JvmStatic
        fun a(cache: i_2, name: String) {
            java.io.File(cache.directory, name).delete()
        }
    }
}
