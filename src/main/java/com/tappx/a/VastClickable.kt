package com.tappx.a

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import logging.Logger

/**
 * The clickable part of a Tappx video ad (icon or companion): its click trackers ([clickTrackers]) and its own
 * click-through URL, opened in the browser when clicked.
 */
class VastClickable(context: Context, @JvmField val clickTrackers: List<VastTracker>, private val clickThroughUrl: String?) {
    private val context = context.applicationContext ?: context

    /**
     * Opens this part's click-through URL, or [fallbackUrl] (the video's) when it has none, in the
     * browser. [creativeId], when known, goes along as an extra. True when a page was opened.
     */
    fun openClickThrough(fallbackUrl: String?, creativeId: String?): Boolean {
        val url = clickThroughUrl?.takeIf { it.isNotBlank() } ?: fallbackUrl?.takeIf { it.isNotBlank() } ?: return false
        val uri = Uri.parse(url)
        if (uri.scheme != "http" && uri.scheme != "https") {
            Logger.warn("Tappx click-through is not a web URL: $url")
            return false
        }
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (creativeId != null) intent.putExtra("creative_id", creativeId)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Logger.warn("No browser for the Tappx click-through: ${e.message}")
            false
        }
    }
}
