package com.facebook.internal

import com.facebook.FacebookSdk
import io.reactivex.plugins.RxJavaPlugins

/** Utility helpers of the Facebook SDK code in the app. */
object w_2 {

    /** Runs the task off the main thread: on the SDK executor when called from the UI thread. */
    @JvmStatic
    fun T(runnable: Runnable) {
        try {
            FacebookSdk.getExecutor().execute(runnable)
        } catch (e: Exception) {
            // The executor refused the task; it is dropped like the SDK drops it.
        }
    }

    /** An error nobody can receive any more (the stream has ended): handed to RxJava's global handler. */
    @JvmStatic
    fun Q(error: Throwable) {
        RxJavaPlugins.onError(error)
    }

    /** Hex digest of [bytes] with [algorithm] ("MD5", "SHA-1", ...); null when the algorithm is missing. */
    @JvmStatic
    fun D(algorithm: String, bytes: ByteArray): String? =
        try {
            java.security.MessageDigest.getInstance(algorithm).digest(bytes).joinToString("") { "%02x".format(it) }
        } catch (e: java.security.NoSuchAlgorithmException) {
            null
        }
}
