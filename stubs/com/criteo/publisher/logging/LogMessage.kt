/*
 * Stand-in for the Criteo SDK's LogMessage (not served): a message for the publisher log.
 */
package com.criteo.publisher.logging

import android.util.Log

class LogMessage(
    val level: Int = Log.INFO,
    val message: String?,
    val throwable: Throwable? = null,
    val logId: String? = null,
)
