package download

import java.io.File

/** Told when a downloaded (or already present) file is ready. */
interface DownloadCallback {
    fun load(file: File)
}
