package download

import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors

/** Downloads url into file off the calling thread; the callback gets the file only on success. */
class FileDownloadTask(private val url: String, private val file: File, private val callback: DownloadCallback) {

    fun execute() {
        executor.execute {
            try {
                val partial = File(file.path + ".part")
                URL(url).openStream().use { input -> partial.outputStream().use { input.copyTo(it) } }
                // Renamed when complete, so a broken download never looks like a finished file.
                if (!partial.renameTo(file)) {
                    throw IOException("could not move download to $file")
                }
                callback.load(file)
            } catch (e: IOException) {
                File(file.path + ".part").delete()
            }
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
