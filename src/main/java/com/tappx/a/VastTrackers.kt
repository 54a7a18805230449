package com.tappx.a

import android.content.Context
import android.net.ConnectivityManager
import logging.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale
import java.util.Random

/** Fires VAST tracking URLs (impressions, clicks, errors) with their macros filled in. */
object VastTrackers {
    private val client by lazy { OkHttpClient() }
    private val random = Random()

    /**
     * Sends a GET for each tracker in [trackers] that may still fire, with [errorCode],
     * [contentPlayheadMs] and [assetUri] put into its macros. Without a network nothing is sent
     * and the trackers stay unfired. Returns the URLs sent.
     */
    @JvmStatic
    fun fire(trackers: List<VastTracker>?, errorCode: Int?, contentPlayheadMs: Int?, assetUri: String?, context: Context): List<String> {
        val sent = ArrayList<String>()
        if (trackers.isNullOrEmpty() || !isOnline(context)) return sent
        for (tracker in trackers) {
            val url = tracker.take()?.takeIf { it.isNotBlank() } ?: continue
            val filled = fill(url, errorCode, contentPlayheadMs, assetUri)
            try {
                client.newCall(Request.Builder().url(filled).build()).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Logger.warn("tracker failed: ${e.message}")
                    }

                    override fun onResponse(call: Call, response: Response) = response.close()
                })
                sent.add(filled)
            } catch (e: IllegalArgumentException) {
                Logger.warn("tracker URL not valid: $filled")
            }
        }
        return sent
    }

    private fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return true
        return manager.activeNetworkInfo?.isConnected ?: false
    }

    // VAST 3 macros: an unknown value leaves its macro empty.
    private fun fill(url: String, errorCode: Int?, contentPlayheadMs: Int?, assetUri: String?): String =
        url.replace("[ERRORCODE]", errorCode?.toString() ?: "")
            .replace("[CONTENTPLAYHEAD]", contentPlayheadMs?.let { encode(playhead(it)) } ?: "")
            .replace("[ASSETURI]", assetUri?.let { encode(it) } ?: "")
            .replace("[CACHEBUSTING]", String.format(Locale.US, "%08d", random.nextInt(100000000)))

    // HH:MM:SS.mmm
    private fun playhead(ms: Int): String =
        String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000)

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
