// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher.logging

import android.util.Log

/** One line of the SDK log: level, message, error and an optional id for remote logs. */
data class LogMessage @JvmOverloads constructor(
    val level: Int = Log.INFO,
    val message: String?,
    val throwable: Throwable? = null,
    val logId: String? = null,
)
