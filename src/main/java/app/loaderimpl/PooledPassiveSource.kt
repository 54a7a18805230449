package app.loaderimpl

import app.loader.DataLoader
import app.pool.ResourcePool
import appbase.BaseApplication
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * Loads a raw resource into memory through a buffer of [pool] (the buffer goes back afterwards),
 * so the stream it hands out does not hold the resource open.
 */
class PooledPassiveSource(private val pool: ResourcePool?) : DataLoader {
    override fun load(id: Int): InputStream? {
        val context = BaseApplication.appContext ?: return null
        val buffer = pool?.acquire(BUFFER_SIZE) ?: ByteArray(BUFFER_SIZE)
        try {
            context.resources.openRawResource(id).use { input ->
                val out = java.io.ByteArrayOutputStream()
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                }
                return ByteArrayInputStream(out.toByteArray())
            }
        } finally {
            pool?.release(buffer)
        }
    }

    private companion object {
        const val BUFFER_SIZE = 16 * 1024
    }
}
