package core

import android.webkit.WebView
import app.events2.DispatchTask
import org.json.JSONObject

/** Drives the video player page loaded in a WebView. */
class VideoController(private val webView: WebView) {
    class WebPlayer(private val webView: WebView) {
        /** Calls the page player's [function] with [argument] as its one string argument. */
        fun callFunction(argument: String, function: String) {
            webView.evaluateJavascript("player.$function(${JSONObject.quote(argument)});", null)
        }
    }

    @JvmField val webPlayer = WebPlayer(webView)

    fun play(videoId: String) = webView.post(DispatchTask(7, this, videoId))
}
