package reactive

import io.reactivex.Flowable

/** The shared buffer size of stream operators. */
object BufferedSource {
    @JvmStatic
    val bufferSize: Int
        get() = Flowable.bufferSize()
}
