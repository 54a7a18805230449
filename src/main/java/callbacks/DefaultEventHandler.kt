package callbacks

import android.net.Uri
import datasource.SourceInputStream
import events.EventHandler
import logging.Logger

/** Kind 20: the interstitial events of the app's own AdManager, written to the log. */
class DefaultEventHandler(private val kind: Int) : EventHandler {
    override fun onShowSkipped() {
        Logger.d("Interstitial show skipped: ads are stopped")
    }

    /** The interstitial events hold no loader streams: there is nothing to read. */
    override fun readFromStream(uri: Uri?, stream: SourceInputStream): Any? = null
}
