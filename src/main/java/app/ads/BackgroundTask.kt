/*
 * Runs one of three background jobs, picked by the constructor used and recorded in mode, when a()
 * is called. The four untyped fields hold different objects for each constructor, so a() casts
 * them back to the types that the matching constructor stored. Mode 0 fills an HTML template with
 * a display URL and loads it into a WebView that is reachable only through a Reference. Mode 1
 * hands an image load to the ImageLoader. Mode 2 takes a batch of log records from a queue, posts
 * them, and puts them back if posting fails.
 */
package app.ads

import adconfig.AdvertisingInfo
import adconfig.BuildConfigWrapper

import android.graphics.drawable.Drawable
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.criteo.publisher.E_2
import com.criteo.publisher.advancednative.ImageLoader
import com.criteo.publisher.advancednative.RendererHelper
import com.criteo.publisher.logging.RemoteLogRecords

import java.io.IOException
import java.lang.ref.Reference
import java.net.URL

import admodel.WebViewData
import adnetwork.RemoteApi
import adqueue.SendingQueue
import adweb.AdWebViewClient

class BackgroundTask : E_2 {
    /**
     * Chooses the branch in a(): 0 loads the WebView, 1 loads the image, and 2 (or any other
     * value) uploads logs. The other fields must be read with the casts that match this value.
     */
    val mode : Int
    val target : Any?
    val source : Any?
    val extra : Any?
    val detail : Any?

    constructor(
        sendingQueue: SendingQueue,
        api: RemoteApi,
        buildConfigWrapper: BuildConfigWrapper,
        advertisingInfo: AdvertisingInfo
    ) : super() {
        mode = 2
        target = sendingQueue
        source = api
        extra = buildConfigWrapper
        detail = advertisingInfo
    }

    /**
     * Mode 0 keeps the WebView only through a Reference, so a() does nothing if the referent has
     * been cleared by the time it runs.
     */
    constructor(
        webView : Reference<*>?,
        javascriptBridge : AdWebViewClient?,
        responseContent : WebViewData?,
        callbackUrl : String?
    ) : super() {
        mode = 0
        target = webView
        extra = javascriptBridge
        source = responseContent
        detail = callbackUrl
    }

    /**
     * Mode 1 fills the slots in a different order from mode 0: target holds the URL, source the
     * view, extra the placeholder and detail the helper.
     */
    constructor(
        rendererHelper: RendererHelper?,
        imageUrl: URL?,
        imgView: ImageView?,
        placeholderImageDrawable: Drawable?
    ) : super() {
        mode = 1
        detail = rendererHelper
        target = imageUrl
        source = imgView
        extra = placeholderImageDrawable
    }

    @Throws(IOException::class)
    override fun a() {
        when (mode) {
            0 -> {
                val webView = (target as Reference<*>).get() as WebView?
                webView?.let {
                    // Uses a built-in template when the config supplies none, then replaces the
                    // macro with the callback URL held in detail. With the default macro,
                    // src="%%displayUrl%%" becomes src="<callback URL>".
                    val banner = (source as WebViewData).config.adTagTemplate ?: "<html><body style='text-align:center; margin:0px; padding:0px; horizontal-align:center;'><script src=\"%%displayUrl%%\"></script></body></html>"
                    val displayUrl = banner.replace(
                        (source as WebViewData).config.displayUrlMacro ?: "%%displayUrl%%",
                        detail as String
                    )
                    // JavaScript is switched on before loading because the template brings the ad
                    // in through a script tag.
                    webView.settings.javaScriptEnabled = true
                    webView.webViewClient = extra as WebViewClient
                    webView.loadDataWithBaseURL("https://www.criteo.com", displayUrl, "text/html", "UTF-8", "")
                }
            }
            1 -> {
                val loader = (detail as RendererHelper).imageLoaderHolder.a.get() as ImageLoader
                loader.loadImageInto(target as URL, source as ImageView, extra as Drawable?)
            }
            else -> {
                val queue = target as SendingQueue
                // Takes at most 200 records per run. An empty batch ends the task before the
                // advertising info or the API is touched.
                val records = queue.pollBatch(200)
                if (records.isEmpty()) {
                    return
                }

                // Records that could not be sent go back into the queue
                var requeue = true
                // requeue is cleared only after post returns. An exception from loadInfo or post
                // leaves it true, so the finally block offers every polled record back to the
                // queue before the exception propagates.
                try {
                    val id = (detail as AdvertisingInfo).loadInfo().id
                    // A null id leaves the records unchanged. A non-null id is written only into
                    // records whose field is still null, so values that are already set are kept.
                    if (id != null) {
                        for (record in records) {
                            val localAttributes = (record as RemoteLogRecords).a
                            if (localAttributes!!.c == null) {
                                localAttributes.c = id
                            }
                        }
                    }
                    (source as RemoteApi).post(records, "/inapp/logs")
                    requeue = false
                } finally {
                    if (requeue) {
                        for (record in records) {
                            queue.offer(record as RemoteLogRecords)
                        }
                    }
                }
            }
        }
    }
}
