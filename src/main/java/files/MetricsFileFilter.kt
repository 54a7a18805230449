package files

import java.io.File
import java.io.FileFilter

/** Picks the stored metric files of a metrics directory: plain files, not folders. */
class MetricsFileFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isFile
}
