package sources

import android.content.ContentResolver
import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.LocalUriFetcher
import java.io.FileNotFoundException
import java.io.InputStream

/** Fetches the data of a model for decoding. */
typealias DataSource = DataFetcher<InputStream>

/**
 * Reads a local Uri through the content resolver: kind 0 opens its stream, any other kind opens
 * its file descriptor (for content that is only served that way, e.g. some media files).
 */
class ContentSource(resolver: ContentResolver, uri: Uri, private val kind: Int) : LocalUriFetcher<InputStream>(resolver, uri) {
    override fun loadResource(uri: Uri, contentResolver: ContentResolver): InputStream {
        val stream = if (kind == 0) {
            contentResolver.openInputStream(uri)
        } else {
            contentResolver.openAssetFileDescriptor(uri, "r")?.createInputStream()
        }
        return stream ?: throw FileNotFoundException("Nothing to read at $uri")
    }

    override fun close(data: InputStream) {
        data.close()
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java
}
