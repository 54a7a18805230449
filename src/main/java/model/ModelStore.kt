package model

import android.content.Context
import java.io.File

/** Where model and rule files live: a folder in the app's files. */
object ModelStore {
    @Volatile
    private var filesDir: File? = null

    @JvmStatic
    fun attach(context: Context) {
        filesDir = context.applicationContext.filesDir
    }

    @JvmStatic
    fun getDirectory(): File {
        val base = filesDir ?: throw IllegalStateException("ModelStore not attached")
        return File(base, "models").apply { mkdirs() }
    }
}
