package app.dispatch2

import android.util.Log
import com.facebook.GraphRequest
import java.util.Timer

/**
 * Sends the visible view tree to the app-indexing endpoint while indexing is on; a tree whose
 * digest was already sent is not sent again.
 */
class SearchIndexer {
    @Volatile
    var timer: Timer? = null

    @Volatile
    var previousDigest: String? = null

    /** Runs the request; a tree the server took becomes the one to compare the next with. */
    fun sendIndexRequest(request: GraphRequest, digest: String?) {
        val response = request.executeAndWait()
        val error = response.error
        if (error == null) {
            previousDigest = digest
        } else {
            Log.e(TAG, "Error sending UI component tree to Facebook: $error")
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    companion object {
        @JvmField
        val TAG: String = SearchIndexer::class.java.canonicalName ?: "SearchIndexer"
    }
}
